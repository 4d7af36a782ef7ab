/*
 * List row for crop-aspect items that shows a label and a mask image and builds a thumbnail bitmap
 * in createAsyncData. bindData sets the label, and the name lookup uses the crop-aspect assets
 * taken from the state handler's AssetConfig. A click on the content holder marks the row selected
 * before the click is reported.
 */
package ly.img.android.pesdk.ui.viewholder

import android.graphics.Bitmap
import android.view.View
import android.widget.TextView

import androidx.annotation.Keep

import kotlin.math.roundToInt

import ly.img.android.pesdk.backend.model.config.CropAspectAsset
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.linker.ConfigMap
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.panels.item.CropAspectItem
import ly.img.android.pesdk.ui.panels.item.CropMaskItem
import ly.img.android.pesdk.ui.transform.R
import ly.img.android.pesdk.ui.view.CropMaskView

@Keep
open class CropMaskViewHolder @Keep
constructor(v: View) : DataSourceListAdapter.DataSourceViewHolder<CropAspectItem, Bitmap>(v), View.OnClickListener {
  private var currentItemData: CropAspectItem? = null

  val contentHolder: View = v.findViewById<View>(R.id.contentHolder).also {
    it.setOnClickListener(this)
  }

  private val textView: TextView? = v.findViewById(R.id.label)
  private val maskImage: CropMaskView? = v.findViewById(R.id.aspectImage)

  private val assetConfig = stateHandler.getSettingsModel(AssetConfig::class.java)
  private val ratios: ConfigMap<CropAspectAsset> = assetConfig.getAssetMap(CropAspectAsset::class.java)

  override fun setSelectedState(selected: Boolean) {
    contentHolder.isSelected = selected
  }

  override fun onClick(v: View) {
    dispatchSelection()
    dispatchOnItemClick()
  }

  override fun createAsyncData(item: CropAspectItem?): Bitmap? {
    // This scales 64 dp to pixels: at density 2.75 that is 176 px.
    val thumbnailSize = (64 * uiDensity).roundToInt()
    return item?.getThumbnailBitmap(thumbnailSize)
  }

  override fun bindData(rawItem: CropAspectItem) {
    currentItemData = rawItem
    // Items that are not CropMaskItem give null here, so the label is cleared while the mask image
    // is still shown.
    val item = rawItem as? CropMaskItem
    textView?.let {
      it.text = item?.getName(ratios)
    }
    maskImage?.visibility = View.VISIBLE
  }
}
