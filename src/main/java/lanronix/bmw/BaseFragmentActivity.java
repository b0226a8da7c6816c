/*
 * Abstract activity base whose subclasses must supply an init method.
 */
package lanronix.bmw;

public abstract class BaseFragmentActivity extends BaseActivity {
	protected abstract void init();
}
