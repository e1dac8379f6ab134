// Stand-in for AndroidX's StartActivityForResult contract: a marker passed to registration.
package contracts;

public class StartForResultContract {
}
