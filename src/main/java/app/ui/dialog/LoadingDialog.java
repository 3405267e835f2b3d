/*
 * Non-cancelable loading indicator tied to an AppCompatActivity. It registers a
 * LoadingLifecycleObserver on the activity's lifecycle, runs its icon's frame animation while
 * shown, and exposes tipView for a message. Whether its dismiss takes effect depends on the host's
 * state.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import com.welmevan.R;
import com.welmevan.ui.dialog.LoadingLifecycleObserver;

public class LoadingDialog extends Dialog {
	public AppCompatActivity activity;
	public Lifecycle.State lifecycleState = null;
	public TextView tipView;
	public AnimationDrawable animation;

	public LoadingDialog(AppCompatActivity activity) {
		super(activity, R.style.LoadingDialog);

		this.activity = activity;
		this.activity.getLifecycle().addObserver(new LoadingLifecycleObserver(this));

		setContentView(R.layout.dialog_loading);
		setCancelable(false);
		setCanceledOnTouchOutside(false);

		ImageView loadingView = findViewById(R.id.loading_icon);
		this.tipView = findViewById(R.id.tv_loading_tip);
		// The loading icon's drawable must be an AnimationDrawable, or this cast throws.
		this.animation = (AnimationDrawable) loadingView.getDrawable();

		// The animation starts here and again in onStart, since onStop stops it, so a dialog shown
		// again after stopping turns too.
		this.animation.start();
	}

	@Override public void onStart() {
		super.onStart();
		this.animation.start();
	}

	@Override public void onStop() {
		this.animation.stop();
		super.onStop();
	}

	@Override public void dismiss() {
		// Dismissal goes ahead when lifecycleState is DESTROYED, or when the activity exists and
		// is not finishing. In every other case the call does nothing and the dialog stays up.
		if (this.lifecycleState == Lifecycle.State.DESTROYED) {
			super.dismiss();
		}
		else if (this.activity != null && !this.activity.isFinishing()) {
			super.dismiss();
		}
	}
}
