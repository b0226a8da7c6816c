/*
 * Fragment base whose onCreateView runs init, initViews and initEvents in that order, then returns
 * mView as the fragment's view.
 */
package lanronix.bmw;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * 子类在onCreateView里先设置mView, 再调用super.onCreateView
 */
public abstract class BaseFragment extends Fragment {
	protected final String TAG = getClass().getSimpleName();
	protected View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mView must be set before initViews runs, either in the subclass's override or in init.
		// findViewById reads it, so a null mView throws NullPointerException.
		init();
		initViews();
		initEvents();
		return mView;
	}

	protected abstract void init();

	public abstract void initViews();

	protected abstract void initEvents();

	public View findViewById(int id) {
		return mView.findViewById(id);
	}

	public void startActivity(Class<?> cls) {
		startActivity(new Intent(getActivity(), cls));
	}

	public void showCustomToast(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}
}
