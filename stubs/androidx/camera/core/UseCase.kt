/* Stand-in for CameraX (Robolectric has no camera): what can be bound to a camera. */
package androidx.camera.core

abstract class UseCase
