/*
 * Dialog fragment for saving the edited picture at a chosen resolution: normal (1440 wide), HD
 * (1920 wide), or a custom size typed into width and height fields. Both presets keep the aspect
 * ratio of the picture's preview bitmap. The width and height watchers keep custom sizes at the
 * normal ratio and write them into targetWidth and targetHeight. The confirm button saves directly
 * in normal mode and shows a reward ad first for HD and custom. saveImage then closes the dialog
 * and runs the bitmap save task through DialogRunner.
 */
package app.ui.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import app.base.ui.BaseActivity;
import app.common.helper.CommonUtils;
import app.common.helper.DialogRunner;
import app.lib.ui.base.BaseDialogFragment;
import app.photo.editor.layers.LayerManager;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welmevan.R;
import com.welmevan.data.model.db.AccountsTable;

import org.greenrobot.eventbus.EventBus;

public class SaveImageDialog extends BaseDialogFragment implements View.OnClickListener {
    public static final int DEFAULT_INDEX = 0;

    /**
     * activity and picture are assigned from outside. picture must be set before the view is
     * created, because onViewCreated reads its preview, and activity is needed for saving and
     * dismissing.
     */
    public BaseActivity activity;
    public AccountsTable picture;
    public LayerManager pictureConfig;
    public int normalWidth;
    public int normalHeight;
    public int hdWidth;
    public int hdHeight;
    public int customWidth;
    public int customHeight;
    // 目标文件的宽高
    public int targetWidth;
    public int targetHeight;

    public TextView leftButton;
    public TextView rightButton;
    /**
     * 0 is the normal mode. On confirm, 1 means HD, 2 means custom, and any other value saves as
     * normal.
     */
    public int selectedMode = DEFAULT_INDEX;
    public RadioButton normalRadio;
    public RadioButton hdRadio;
    public RadioButton customRadio;
    public TextView normalPixelView;
    public TextView hdPixelView;
    public View customPixelLayout;
    public EditText widthInput;
    public EditText heightInput;
    public TextWatcher widthWatcher;
    public TextWatcher heightWatcher;

    public SaveImageDialog() {
        super(R.layout.dialog_save_picture);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCancelable(false);

        TextView content = view.findViewById(R.id.content);
        leftButton = view.findViewById(R.id.btn_left);
        rightButton = view.findViewById(R.id.btn_right);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        normalRadio = view.findViewById(R.id.normal);
        hdRadio = view.findViewById(R.id.hd);
        customRadio = view.findViewById(R.id.custom);

        TextView normalDfnDesc = view.findViewById(R.id.normal_desc);
        TextView hdDfnDesc = view.findViewById(R.id.hd_desc);
        TextView customDfnDesc = view.findViewById(R.id.custom_desc);
        normalPixelView = view.findViewById(R.id.normal_pixel);
        hdPixelView = view.findViewById(R.id.hd_pixel);
        customPixelLayout = view.findViewById(R.id.pixel_custom);
        widthInput = view.findViewById(R.id.width);
        heightInput = view.findViewById(R.id.height);

        // 定义 EditText 监听
        widthWatcher = new WidthTextWatcher(this);
        heightWatcher = new HeightTextWatcher(this);
        // Each watcher detaches the other while writing into its field, so attaching both here
        // does not cause a feedback loop.
        heightInput.addTextChangedListener(heightWatcher);
        widthInput.addTextChangedListener(widthWatcher);

        // 定义 RadioButton 监听
        normalRadio.setOnCheckedChangeListener(new NormalModeCheckListener(this));
        hdRadio.setOnCheckedChangeListener(new HdModeCheckListener(this));
        customRadio.setOnCheckedChangeListener(new CustomModeCheckListener(this));

        // 正常清晰度点击事件绑定
        view.findViewById(R.id.normal_layout).setOnClickListener(this);

        // 高清点击事件绑定
        view.findViewById(R.id.hd_layout).setOnClickListener(this);

        // 自定义宽高点击事件绑定
        view.findViewById(R.id.custom_layout).setOnClickListener(this);

        // 初始化分辨率
        Bitmap bitmap = ImageUtils.getBitmap(picture.getPreview());

        // The presets fix the width and scale the height from the preview bitmap, multiplying
        // first to keep integer precision. A 1080 x 1920 preview gives 1440 x 2560 for normal and
        // 1920 x 3413 for HD, with 3413.33 rounded down.
        normalWidth = 1440;
        normalHeight = bitmap.getHeight() * normalWidth / bitmap.getWidth();

        hdWidth = 1920;
        hdHeight = bitmap.getHeight() * hdWidth / bitmap.getWidth();

        normalPixelView.setText(String.format("%s x %s", normalWidth, normalHeight));
        hdPixelView.setText(String.format("%s x %s", hdWidth, hdHeight));
        // The normal size is the initial target, matching DEFAULT_INDEX.
        targetWidth = normalWidth;
        targetHeight = normalHeight;
    }

    @Override public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.normal_layout:
            case R.id.hd_layout:
            case R.id.custom_layout:
                int viewId = v.getId();
                // Clearing all three radios before checking the tapped one keeps a single mode
                // selected. Unlike the buttons, these row clicks skip the fast-click filter.
                normalRadio.setChecked(false);
                hdRadio.setChecked(false);
                customRadio.setChecked(false);
                switch (viewId) {
                    case R.id.normal_layout:
                        normalRadio.setChecked(true);
                        break;
                    case R.id.hd_layout:
                        hdRadio.setChecked(true);
                        break;
                    case R.id.custom_layout:
                        customRadio.setChecked(true);
                        break;
                }
                break;
            default:
                if (CommonUtils.isFastClick()) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.btn_left:
                        dismiss();
                        break;
                    case R.id.btn_right:
                        switch (selectedMode) {
                            default:
                                saveImage();
                                break;
                            case 1:
                                // HD and custom saves do not call saveImage here; they go through
                                // the reward ad with a SaveImageAction.
                                showRewardAd("ad_reward_save_high_definition_photo", new SaveImageAction(this));
                                break;
                            case 2:
                                showRewardAd("ad_reward_save_custom_definition_photo", new SaveImageAction(this));
                                break;
                        }
                        break;
                }
                break;
        }
    }

    /**
     * 保存图片
     */
    public final void saveImage() {
        // A zero dimension comes from empty or non-numeric custom input, which the watchers parse
        // as 0. The dialog stays open so the user can correct it.
        if (targetWidth == 0 || targetHeight == 0) {
            ToastUtils.showShort("图片分辨率不合法");
            return;
        }
        // The dialog closes before the save runs. SaveBitmapTask receives this fragment, and
        // SavedToastTask is passed to DialogRunner as the second task.
        dismiss();
        DialogRunner.runWithDialog(activity, new SaveBitmapTask(this), SavedToastTask.INSTANCE);
    }

    @Override public void dismiss() {
        // The keyboard is hidden and any EventBus registration is removed first, even when the
        // activity is finishing.
        CommonUtils.hideKeyboard(getView());
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // dismissAllowingStateLoss lets the close succeed after the activity has saved its state.
        // With no activity, or one that is finishing, the fragment is not dismissed here.
        if (activity != null && !activity.isFinishing()) {
            dismissAllowingStateLoss();
        }
    }
}
