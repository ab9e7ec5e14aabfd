/*
 * Registers a user by phone in steps, shown by toggling layouts: phone entry and agreement, a
 * masked-phone confirmation, then password, nickname and avatar. An SMS code request is tagged 114
 * and the register request 115, and onResult branches on that tag. AvatarDialog calls openCamera
 * or openGallery. The chosen image is cropped to 150x150 into tempCropPhoto.jpg in the cache dir,
 * and hasAvatar marks that this file should be uploaded with the registration. A successful
 * registration goes through finishLogin, which saves the user, sets up auto-login and returns
 * result code 116 to the caller.
 */
package com.obmetec.yulequan.modules.mine.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.library.c.RequestResult;
import com.alrinor.library.c.RequestState;
import com.alrinor.library.d.FileUtil;
import com.alrinor.library.d.StorageUtil;
import com.alrinor.library.widgets.LoadingDialog;
import com.alrinor.library.widgets.RKCircleImageView;
import com.alrinor.library.widgets.ToastUtil;
import com.telrono.libbaidupush.PushWebActivity;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.app.RKApplication;
import com.obmetec.yulequan.cyan.CyanCommentHelper;
import com.obmetec.yulequan.base.GestureActivity;
import com.obmetec.yulequan.db.UserDao;
import com.obmetec.yulequan.modules.message.share.FormatUtils;
import com.obmetec.yulequan.modules.mine.entities.User;
import com.obmetec.yulequan.modules.mine.widgets.AvatarDialog;
import com.obmetec.yulequan.modules.mine.widgets.AvatarSelectListener;
import com.obmetec.yulequan.modules.mine.widgets.RKRegistButton;
import com.obmetec.yulequan.setting.UserPreferences;
import com.obmetec.yulequan.widgets.UriUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends GestureActivity implements
		View.OnClickListener, AvatarSelectListener {

	private LoadingDialog loadingDialog;

	EditText phoneEdit;
	private ImageView agreeCheck;
	RKRegistButton sendCodeButton;
	EditText codeEdit;

	private View verifyLayout;
	/**
	 * Toggled by the checkbox. showAgreement moves on only while it is true.
	 */
	private boolean agreed;

	private View agreementLayout;
	private TextView maskedPhoneText;

	private EditText passwordEdit;
	private EditText nicknameEdit;
	private View passwordLayout;

	private RKCircleImageView avatarImage;
	/**
	 * Becomes true once a cropped image is shown, and submitRegister attaches the cached crop file
	 * only then.
	 */
	private boolean hasAvatar = false;
	private AvatarDialog avatarDialog;

	TextView agreeLink;
	TextView nextButton;
	private TextView tipText;

	/** 判断当前系统是不是4.4.0以上 */
	final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_regist);
		initViews();
	}

	private void initViews() {
		TextView titleText = (TextView) findViewById(R.id.common_title);
		titleText.setText(R.string.mine_regist);

		tipText = (TextView) findViewById(R.id.h1_title);
		tipText.setText(R.string.verify_phone);

		verifyLayout = findViewById(R.id.verify_layout);
		phoneEdit = (EditText) findViewById(R.id.prim_phone);
		agreeCheck = (ImageView) findViewById(R.id.regist_agreecheck);
		agreeLink = (TextView) findViewById(R.id.regist_agreelink);
		agreementLayout = findViewById(R.id.regist_agreemen_layout);
		maskedPhoneText = (TextView) findViewById(R.id.prim_phone_mask);
		codeEdit = (EditText) findViewById(R.id.prim_confirm);
		passwordEdit = (EditText) findViewById(R.id.prim_password);
		sendCodeButton = (RKRegistButton) findViewById(R.id.send_confirm);
		nextButton = (TextView) findViewById(R.id.done_nextstep);
		passwordLayout = findViewById(R.id.regist_password_layout);
		nicknameEdit = (EditText) findViewById(R.id.regist_nickname);
		avatarImage = (RKCircleImageView) findViewById(R.id.regist_user_avatar);

		agreeCheck.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		avatarImage.setOnClickListener(this);
		agreeLink.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		findViewById(R.id.regist_regulation).setOnClickListener(this);
		findViewById(R.id.common_close).setOnClickListener(this);
		findViewById(R.id.done_register).setOnClickListener(this);

		phoneEdit.addTextChangedListener(new RegistPhoneWatcher(this));
		codeEdit.addTextChangedListener(new RegistConfirmWatcher(this));
	}

	private void showAgreement() {
		if (agreed) {
			// Shows the trimmed phone number masked before hiding the entry layout.
			maskedPhoneText.setText(FormatUtils.maskPhone(phoneEdit.getText()
					.toString().trim()));
			verifyLayout.setVisibility(View.GONE);
			agreementLayout.setVisibility(View.VISIBLE);
		} else {
			ToastUtil.getInstance().showToast("协议未同意");
		}
	}

	private void onSendCodeClick() {
		// State 2 sends the code and moves the button to 3, state 3 resends, and any other state,
		// such as 4 set after a successful send, ignores the click.
		switch (sendCodeButton.getState()) {
		case 2:
			sendSmsCode();
			sendCodeButton.setState(3);
			break;
		case 3:
			sendSmsCode();
			break;
		}
	}

	private void sendSmsCode() {
		// The next-step button is enabled as soon as a send is attempted, before the reply
		// arrives.
		nextButton.setEnabled(true);
		if (null == loadingDialog) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.setMessage("加载中");
		loadingDialog.show();

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("m", "sms");
		params.put("mobile", phoneEdit.getText().toString().trim());

		download(params, 114, false);
	}

	private void verifyCode() {
		String smsCode = codeEdit.getText().toString().trim();
		String pwd = passwordEdit.getText().toString().trim();

		// Only emptiness of the code is checked here, and the code itself is sent later as
		// mobile_verify. The trimmed password must have at least 6 characters, so "abc12" gets the
		// format toast.
		if (smsCode.equals("")) {
			ToastUtil.getInstance().showToast("请输入正确验证码");
		} else if (pwd.length() >= 6) {
			verifyLayout.setVisibility(View.GONE);
			agreementLayout.setVisibility(View.GONE);
			passwordLayout.setVisibility(View.VISIBLE);
		} else {
			ToastUtil.getInstance().showToast("密码格式不对");
		}
	}

	private void submitRegister() {
		String nickname = nicknameEdit.getText().toString().trim();
		if (nickname.equals("")) {
			ToastUtil.getInstance().showToast("请输入昵称");
		} else {
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("m", "register");
				params.put("username", phoneEdit.getText().toString().trim());
				// Only the nickname is URL-encoded as UTF-8, and the other fields go as plain
				// trimmed text. If encoding throws, nothing is sent.
				params.put("nickname",
						URLEncoder.encode(nickname, "UTF-8"));
				params.put("mobile", phoneEdit.getText().toString().trim());
				params.put("password", passwordEdit.getText().toString().trim());
				// The email field is built from the phone number plus a fixed mail domain.
				params.put("email", phoneEdit.getText().toString().trim()+ "@qq.com");
				params.put("mobile_verify", codeEdit.getText().toString().trim());

				HashMap<String, String> uploadParams = new HashMap<String, String>();
				if (hasAvatar) {
					// This is the same cache file that every crop path writes to.
					uploadParams.put("usericon", StorageUtil.getCacheDir(this)
							+ "/tempCropPhoto.jpg");
				}
				// The avatar goes in a separate upload map, so a registration without an avatar
				// sends an empty one.
				download(params, uploadParams, 115, false);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResult(RequestResult result) {
		// The loading dialog is hidden for every reply, including the register reply, which is
		// sent without showing it.
		if (null != loadingDialog) {
			loadingDialog.hide();
		}
		if (result.getProgress() == 114) {
			if (result.getState() == RequestState.SUCCESS) {
				try {
					JSONObject jsonRet = new JSONObject(result.getData());
					int status = jsonRet.getInt("status");
					String msg = jsonRet.getString("msg");

					if (status == 1) {
						ToastUtil.show("验证码已发送至您的手机");
						// State 4 marks a successful send, and onSendCodeClick ignores clicks in
						// that state.
						sendCodeButton.setState(4);
					} else {
						ToastUtil.show(msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.show("获取验证码失败");
				}
			} else {
				ToastUtil.showLoadFailToast();
			}
		}
		if (result.getProgress() == 115) {
			if (result.getState() == RequestState.SUCCESS) {
				try {
					JSONObject jsonRet = new JSONObject(result
							.getData());
					int status = jsonRet.getInt("status");
					if (status == 1) {
						JSONObject jsonData = jsonRet.getJSONObject("data");
						User user = new User();
						user.username = jsonData.getString("username");
						user.nickname = jsonData.getString("nickname");
						user.avatarUrl = jsonData.getString("usericon");
						// The login type is a fixed label for accounts made here.
						user.loginType = "手机登录";
						user.userId = jsonData.getString("userid");
						user.email = jsonData.getString("email");

						finishLogin(user);

					} else {
						ToastUtil.show("注册失败");
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.show("注册失败");
				}
			} else {
				ToastUtil.showLoadFailToast();
			}
		}
	}

	private void hideKeyboard() {
		View currentView = getCurrentFocus();
		if (null != currentView) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
		}
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden before any click is handled.
		hideKeyboard();

		switch (v.getId()) {
		case R.id.regist_agreecheck:
			// Flips agreed and swaps the checkbox image to match.
			if (agreed) {
				agreed = false;
				agreeCheck.setImageResource(R.drawable.checkbox_syghover);
			} else {
				agreed = true;
				agreeCheck.setImageResource(R.drawable.checkbox_syg);
			}
			break;
		case R.id.regist_agreelink:
			showAgreement();
			break;
		case R.id.regist_user_avatar:
			if (null == avatarDialog) {
				avatarDialog = new AvatarDialog(this);
				avatarDialog.setTitle("上传头像：");
				avatarDialog.setListener(this);
			}
			avatarDialog.show();
			break;
		case R.id.send_confirm:
			onSendCodeClick();
			break;
		case R.id.done_nextstep:
			verifyCode();
			break;
		case R.id.regist_regulation:
			Intent regulationIntent = new Intent(this, PushWebActivity.class);
			regulationIntent.putExtra("url", "http://www.app-portal.example/help/client.html");
			regulationIntent.putExtra("title", "《娱乐圈注册协议》");
			startActivity(regulationIntent);
			break;
		case R.id.done_register:
			submitRegister();
			break;
		case R.id.common_close:
			finish();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		// A cancelled picker, camera or crop leaves the current avatar and hasAvatar unchanged.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		// The camera has written tempPhoto.jpg to external storage. It is cropped into the cache
		// file, and the crop returns with code 101. Nothing happens if storage is not mounted.
		case 10:
			if (StorageUtil.isExternalStorageMounted()) {
				try {

					File photoFile = new File(Environment
							.getExternalStorageDirectory(), "tempPhoto.jpg");
					Uri imageUri = Uri.fromFile(photoFile);

					Intent intent = new Intent("com.android.camera.action.CROP");
					intent.setDataAndType(imageUri, "image/*");
					intent.putExtra("crop", "true");
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					intent.putExtra("outputX", 150);
					intent.putExtra("outputY", 150);
					intent.putExtra("scale", true);
					intent.putExtra(
							MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(StorageUtil
									.getCacheDir(this), "tempCropPhoto.jpg")));
					intent.putExtra("return-data", false);
					intent.putExtra("outputFormat",
							Bitmap.CompressFormat.JPEG.toString());
					intent.putExtra("noFaceDetection", true);
					startActivityForResult(intent, 101);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 11:
			// The older gallery path returns the cropped bitmap in the "data" extra. It is written
			// to the cache file so submitRegister can upload it.
			if (null != result) {
				Bitmap bitmap = result.getParcelableExtra("data");
				FileUtil.saveBitmap(this,
						bitmap, "tempCropPhoto.jpg", null, false);
				avatarImage.setImageBitmap(bitmap);
				hasAvatar = true;
			}
			break;
		case 12:
			if (null != result) {
				// The document URI from the KitKat picker is turned into a file path, then cropped
				// separately with reply code 13.
				String path = UriUtils.getPath(getApplicationContext(),
						result.getData());

				File file = new File(path);
				startCrop(Uri.fromFile(file));
			}
			break;
		case 13:
			// The crop wrote the cache file, so it is decoded back and saved again under the same
			// name.
			Bitmap bitmap = loadBitmap(Uri.fromFile(new File(StorageUtil
					.getCacheDir(this), "tempCropPhoto.jpg")));
			FileUtil.saveBitmap(this,
					bitmap, "tempCropPhoto.jpg", null, false);
			avatarImage.setImageBitmap(bitmap);
			hasAvatar = true;
			break;
		case 101:
			// The camera crop is read from the cache file, and the full-size camera photo is
			// deleted afterwards.
			Bitmap croppedBitmap = loadBitmap(Uri.fromFile(new File(StorageUtil
					.getCacheDir(this), "tempCropPhoto.jpg")));
			avatarImage.setImageBitmap(croppedBitmap);
			hasAvatar = true;

			File photoFile = new File(Environment.getExternalStorageDirectory(),
					"tempPhoto.jpg");
			photoFile.delete();
			break;
		default:
			break;
		}
	}

	/**
	 * Used before KitKat. It asks the gallery to crop inline and return the bitmap directly, with
	 * reply code 11.
	 */
	private void pickImage() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, 11);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void pickImageKitKat() {
		// From KitKat on, the document picker only picks. Cropping follows in startCrop via reply
		// code 12.
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(intent, 12);
	}

	@Override
	public void openCamera() {
		// The camera writes its photo to a fixed external-storage file, with reply code 10.
		File photoFile = new File(Environment.getExternalStorageDirectory(),
				"tempPhoto.jpg");
		Uri imageUri = Uri.fromFile(photoFile);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, 10);
	}

	@Override
	public void openGallery() {
		// The isKitKat flag, fixed when the activity is built, chooses the gallery path.
		if (isKitKat) {
			pickImageKitKat();
		} else {
			pickImage();
		}
	}

	private void startCrop(Uri imageUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(imageUri, "image/jpeg");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(
				MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(StorageUtil.getCacheDir(this),
						"tempCropPhoto.jpg")));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, 13);
	}

	/**
	 * Returns null if the file cannot be opened, and BitmapFactory also gives null for data it
	 * cannot decode.
	 */
	private Bitmap loadBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(getContentResolver()
					.openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private void finishLogin(User user) {
		UserDao.saveUser(user);

		RKApplication app = (RKApplication) this.getApplication();
		// The new user becomes the current user only when nobody is logged in yet.
		if (!app.isLoggedIn()) {
			app.setCurrentUser(user);
		}

		UserPreferences pref = UserPreferences.create(this);
		pref.setAutoLogin(true);
		pref.setUserId(user.userId);
		
		CyanCommentHelper.loginUser(this,user);
		
		Intent intent = new Intent();
		intent.putExtra("islogin", true);
		// Result code 116 with "islogin" true tells the caller that registration also logged the
		// user in.
		setResult(116, intent);
		finish();
	}

}
