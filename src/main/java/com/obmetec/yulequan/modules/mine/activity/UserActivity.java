/*
 * Profile screen that shows the current user's avatar, nickname, login type and masked phone, and
 * lets phone-login users edit the avatar and nickname. Avatar picks go out as camera, gallery or
 * crop intents and come back in onActivityResult. There the image ends up in a fixed cache crop
 * file, is shown, and is copied into the image cache under the old avatar URL's key. The nickname
 * comes back from the input popup through onSubmit. Back or close calls saveProfile, which passes
 * the changes to download; onResult applies the answer and finishes.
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
import android.widget.TextView;

import com.alrinor.library.c.RequestResult;
import com.alrinor.library.c.RequestState;
import com.alrinor.library.d.FileUtil;
import com.alrinor.library.d.Md5Util;
import com.alrinor.library.d.StorageUtil;
import com.alrinor.library.imageloader.CacheFiles;
import com.alrinor.library.imageloader.ImageLoader;
import com.alrinor.library.widgets.RKCircleImageView;
import com.alrinor.library.widgets.ToastUtil;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.app.RKApplication;
import com.obmetec.yulequan.db.UserDao;
import com.obmetec.yulequan.base.GestureActivity;
import com.obmetec.yulequan.modules.message.share.FormatUtils;
import com.obmetec.yulequan.modules.message.widgets.CommentInputPopup;
import com.obmetec.yulequan.modules.message.widgets.CommentSubmitListener;
import com.obmetec.yulequan.modules.mine.entities.User;
import com.obmetec.yulequan.modules.mine.widgets.AvatarDialog;
import com.obmetec.yulequan.modules.mine.widgets.AvatarSelectListener;
import com.obmetec.yulequan.widgets.UriUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserActivity extends GestureActivity implements View.OnClickListener,CommentSubmitListener,AvatarSelectListener{

	private RKCircleImageView avatarView;
	private TextView nicknameView,loginTypeView,phoneView;
	private CommentInputPopup editPopup;
	private RKApplication app;
	private User currentUser;
	private View anchorView;
	private AvatarDialog avatarDialog;
	/**
	 * Set by every avatar path that produces an image. It makes hasChanges true and adds the crop
	 * file to the upload; it is never reset, since the screen finishes after saving.
	 */
	private boolean avatarChanged=false;
	// 把新头像复制到图片缓存中，缓存键沿用原头像地址
	private void cacheAvatarFile(File tempFile){
		try {
			String url = currentUser.avatarUrl;
			// The key is the MD5 of the current avatar URL plus that URL's extension, so the
			// loader finds the new picture where it looked for the old one. avatarUrl itself stays
			// unchanged.
			String key = Md5Util.md5(url);
			String extension = CacheFiles.getExtension(url);
			File cacheFile = StorageUtil.getFile(this, key+extension, "imagesCache", true);
			if(!cacheFile.exists()){
				cacheFile.createNewFile();
			}else{
				cacheFile.delete();
				cacheFile.createNewFile();
			}
			InputStream in = new FileInputStream(tempFile);
			FileOutputStream out = new FileOutputStream(cacheFile);
			// Copies in 1444-byte chunks until read returns -1; a 3000-byte file is read as 1444,
			// 1444 and 112 bytes.
			byte buffer[] = new byte[1444];
			int len;
			while((len = in.read(buffer)) != -1){
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
		} catch (Exception e) {
			// Any failure is only printed, so the view can show the new avatar while the cache
			// holds nothing for it.
			e.printStackTrace();
		}
	}
	// 开始进行图片的裁剪
	private void startCrop(Uri uri) {
		// Asks the system crop activity for a 1:1, 150x150 JPEG, written to the cache crop file
		// instead of being returned in the intent; the answer arrives as request 13.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/jpeg");
		intent.putExtra("crop", "true");// 设置裁剪
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(StorageUtil.getCacheDir(this),"tempCropPhoto.jpg")));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, 13);
	}
	
	/**
	 * Decodes the full image through the content resolver. If the file cannot be opened it returns
	 * null, and callers pass that null on to the avatar view unchanged.
	 */
	private Bitmap decodeUri(Uri selectedImage) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
	
	/**
	 * Must run before initViews, which dereferences currentUser, so the application must already
	 * hold a non-null current user.
	 */
	private void loadUser(){
		app = (RKApplication) getApplication();
		currentUser = app.getCurrentUser();
	}
	
	private void initViews(){
		// This container anchors the nickname input popup.
		anchorView = findViewById(R.id.container);
		((TextView)findViewById(R.id.title_text)).setText("个人资料");
		avatarView = (RKCircleImageView) findViewById(R.id.image_avatar);
		nicknameView = (TextView) findViewById(R.id.text_nickname);
		loginTypeView = (TextView) findViewById(R.id.text_login_type);
		phoneView = (TextView) findViewById(R.id.text_phone_num);
		View phoneContainer = findViewById(R.id.container_phone);
		View loginTypeContainer = findViewById(R.id.container_login_type);
		View changePwdContainer = findViewById(R.id.container_change_password);
		View nicknameContainer = findViewById(R.id.container_nickname);
		ImageLoader.getInstance().displayImage(currentUser.avatarUrl, avatarView,R.drawable.avatar_default);
		nicknameView.setText(currentUser.nickname);
		loginTypeView.setText(currentUser.loginType);
		// Only the exact phone-login string enables the avatar, nickname and password handlers and
		// the four extra rows. Other login types see values only and can just close. The username
		// is shown masked in the phone row.
		if(currentUser.loginType.equals("手机登录")){//手机号登录
			phoneView.setText(FormatUtils.maskPhone(currentUser.username));
			avatarView.setOnClickListener(this);
			findViewById(R.id.button_edit_nickname).setOnClickListener(this);
			changePwdContainer.setOnClickListener(this);
			phoneContainer.setVisibility(View.VISIBLE);
			loginTypeContainer.setVisibility(View.VISIBLE);
			changePwdContainer.setVisibility(View.VISIBLE);
			nicknameContainer.setVisibility(View.VISIBLE);
		}
		findViewById(R.id.button_close).setOnClickListener(this);
	}
	
	private void showEditNicknamePopup(){
		// Built once and reused, with this activity as listener, so the text entered comes back
		// through onSubmit.
		if(editPopup == null){
			editPopup = new CommentInputPopup(this, anchorView);
			editPopup.setListener(this);
		}
		editPopup.show();
	}
	
	/**
	 * Sends the changes; the user is updated and the screen closes when the server answers.
	 */
	private boolean saveProfile(){
		try {
			// When neither avatar nor nickname differs, nothing is sent and false is returned, so
			// onBackPressed finishes at once.
			if(hasChanges()){
				HashMap<String, String> arguments = new HashMap<String, String>();
				arguments.put("m", "update");
				arguments.put("username", currentUser.username);
				// The trimmed nickname is URL-encoded as UTF-8 for the request, while onResult
				// stores the plain trimmed text.
				arguments.put("nickname", URLEncoder.encode(nicknameView.getText().toString().trim(), "UTF-8"));
				HashMap<String, String> fileParams = new HashMap<String, String>();
				if(avatarChanged){
					// The upload reads the fixed crop file path, so that file must still hold the
					// last chosen picture.
					fileParams.put("usericon", StorageUtil.getCacheDir(this)+"/tempCropPhoto.jpg");
				}
				download(arguments, fileParams, false);
				// Returning true stops onBackPressed from finishing; onResult finishes once the
				// request answers.
				return true;
			}
		} catch (UnsupportedEncodingException e) {
			// An encoding failure falls through to false, so the screen closes without saving.
			e.printStackTrace();
		}
		return false;
	}
	
	private boolean hasChanges(){
		// Compares the untrimmed view text, so adding only trailing spaces counts as a change,
		// though the trimmed value is what gets sent.
		return avatarChanged||!nicknameView.getText().toString().equals(currentUser.nickname);
	}

	/**
	 * API 19 and above open the document picker and crop in a second step; older versions ask the
	 * gallery to crop within the same request.
	 */
	final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT; 
	
	@TargetApi(Build.VERSION_CODES.KITKAT) 
	private void pickImageKitKat(){
		// Returns a URI as request 12, which onActivityResult turns into a file path before
		// cropping.
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(intent, 12);
	}
	
	private void pickImage(){
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");// 设置裁剪
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("scale", true);
		// The gallery returns the cropped bitmap itself in the data extra, as request 11, with no
		// output file.
		intent.putExtra("return-data", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, 11);
	}
	
	@Override
	public void openCamera() {
		// The full photo goes to tempPhoto.jpg at the external storage root. Request 10 crops it,
		// and it is deleted after crop result 101.
		Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tempPhoto.jpg"));  
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);  
		startActivityForResult(intent, 10); 
	}
	@Override
	public void onResult(RequestResult result) {
		// Only a SUCCESS state is parsed; any other state shows the load-failure toast.
		if(result.getState() == RequestState.SUCCESS){
			try {
				JSONObject json = new JSONObject(result.getData());
				int status = json.getInt("status");
				// Status 1 means saved. The trimmed nickname is then stored on the user, written
				// through UserDao and set back on the application, which is notified. The avatar
				// URL is not updated.
				if(status == 1){
					currentUser.nickname = nicknameView.getText().toString().trim();
					UserDao.updateNickname(currentUser.userId, currentUser.nickname);
					RKApplication application = (RKApplication) getApplication();
					application.setCurrentUser(currentUser);
					application.notifyUserUpdated();
					ToastUtil.show("修改成功");
				}else{
					ToastUtil.show("修改失败");
				}
				
			} catch (JSONException e) {
				// A body that is not JSON, or has no status, counts as a failure.
				e.printStackTrace();
				ToastUtil.show("修改失败");
			}	
		}else{
			ToastUtil.showLoadFailToast();
		}
		// Runs on every path; this completes the back press that saveProfile deferred.
		finish();
	}

	@Override
	public void onSubmit(String content, long replyToId) {
		// Only the view text changes here; replyToId is ignored, and the user object is updated
		// only after the server accepts.
		nicknameView.setText(content);
	}

	@Override
	public void openGallery() {
		if(isKitKat){
			pickImageKitKat();
		}else{
			pickImage();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result does nothing, so avatarChanged keeps its old value.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 101:
				// Result of the camera crop started under case 10. It decodes the crop file, shows
				// it, marks the avatar as changed, drops the old cached image and caches the new
				// one, then deletes the camera photo.
				File cropTempFile = new File(StorageUtil.getCacheDir(this),"tempCropPhoto.jpg");
				Bitmap photo = decodeUri(Uri.fromFile(cropTempFile));
				avatarView.setImageBitmap(photo);
				avatarChanged = true;
				ImageLoader.getInstance().removeCache(currentUser.avatarUrl);
				cacheAvatarFile(cropTempFile);
				File file = new File(Environment.getExternalStorageDirectory(), "tempPhoto.jpg");
				file.delete();
				break;
			case 10: // 第一种裁剪方式
				// Without mounted external storage the camera photo is unreadable, so the flow
				// stops silently.
				if (!StorageUtil
						.isExternalStorageMounted())
					return;
				try {
					// Crops the camera photo to 150x150 into the cache crop file, answering as
					// request 101.
					Uri picUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tempPhoto.jpg"));  //设置文件保存路径这里放在根目录下  
					Intent intentCrop = new Intent("com.android.camera.action.CROP");   
                    intentCrop.setDataAndType(picUri, "image/*");   
                    intentCrop.putExtra("crop", "true");   
                    intentCrop.putExtra("aspectX", 1);   
                    intentCrop.putExtra("aspectY", 1);   
                    intentCrop.putExtra("outputX", 150);   
                    intentCrop.putExtra("outputY", 150);   
                    intentCrop.putExtra("scale", true);   
                    intentCrop.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(StorageUtil.getCacheDir(this),"tempCropPhoto.jpg")));
                    intentCrop.putExtra("return-data", false);   
                    intentCrop.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());   
                    intentCrop.putExtra("noFaceDetection", true);   
                    startActivityForResult(intentCrop, 101);  
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 11:
				if (data != null) {
					// The cropped bitmap comes in the data extra. It is saved under the crop file
					// name, and the cache-dir file of that name is then copied into the image
					// cache.
					Bitmap galleryPhoto = data.getParcelableExtra("data");
					FileUtil.saveBitmap(this, galleryPhoto, "tempCropPhoto.jpg", null, false);
					avatarView.setImageBitmap(galleryPhoto);// 用ImageView显示出来
					avatarChanged = true;
					ImageLoader.getInstance().removeCache(currentUser.avatarUrl);
					File picTemp =  new File(StorageUtil.getCacheDir(this),"tempCropPhoto.jpg");
					cacheAvatarFile(picTemp);
				}
				break;
			case 12: // 第二种裁剪方式
				if (data != null) {
					// Converts the picked URI to a file path, then crops it through startCrop,
					// which answers as request 13.
					String path = UriUtils.getPath(getApplicationContext(), data.getData()); 
				    startCrop(Uri.fromFile(new File(path)));
				}
				break;
			case 13: // 第二种裁剪方式
			    File pic = new File(StorageUtil.getCacheDir(this),"tempCropPhoto.jpg");    
			    Uri picUri = Uri.fromFile(pic);    
			    Bitmap croppedPhoto = decodeUri(picUri);//解析图片
			    // Re-saves the decoded crop output under the same name, then shows and caches it
			    // as the other paths do.
			    FileUtil.saveBitmap(this, croppedPhoto, "tempCropPhoto.jpg", null, false);
			    avatarView.setImageBitmap(croppedPhoto);//用ImageView显示出来   
			    avatarChanged = true;
			    ImageLoader.getInstance().removeCache(currentUser.avatarUrl);
			    cacheAvatarFile(pic);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Only phone-login users can have changes. When saveProfile starts a request, finishing is
		// left to onResult.
		if(currentUser.loginType.equals("手机登录")){
			if(saveProfile()) return;
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_close:
			// Routed through onBackPressed so that closing also saves pending changes.
			onBackPressed();
			break;
			
		case R.id.image_avatar:
			if(avatarDialog == null){
				// Built once, with this activity as its AvatarSelectListener; its openCamera and
				// openGallery start the picking flows.
				avatarDialog = new AvatarDialog(this);
				avatarDialog.setTitle("修改头像：");
				avatarDialog.setListener(this);
			}
			avatarDialog.show();
			break;
			
		case R.id.button_edit_nickname:
			showEditNicknamePopup();
			// The hint is set after show, on the popup that showEditNicknamePopup guarantees
			// exists.
			editPopup.setHint("修改昵称");
			break;
			
		case R.id.container_change_password:
			startActivity(new Intent(this, ChangePasswordActivity.class));
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user);
		loadUser();
		initViews();
	}

}
