/*
 * Registers RNViewfinderView with React Native under that name and builds each instance from the
 * themed context, which its camera binding requires.
 */
package wix.com.mediamanager.newupload

import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext

class RNViewfinderViewManager : SimpleViewManager<RNViewfinderView>(){

    override fun getName(): String {
        return "RNViewfinderView"
    }

    override fun createViewInstance(reactContext: ThemedReactContext): RNViewfinderView {
        return RNViewfinderView(reactContext)
    }
}
