// Stand-in for CameraX's UseCase: something bound to a camera for a lifecycle.
package androidx.camera.core;

public abstract class UseCase {
}
