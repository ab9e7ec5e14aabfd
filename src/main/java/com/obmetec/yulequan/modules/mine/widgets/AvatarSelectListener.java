package com.obmetec.yulequan.modules.mine.widgets;

/** 头像来源选择监听器 */
public interface AvatarSelectListener {
	/** 拍照 */
	void openCamera();

	/** 从相册选择 */
	void openGallery();
}
