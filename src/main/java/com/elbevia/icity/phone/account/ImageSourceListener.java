/*
 * Starts the picture source chosen in a two-item dialog for ProfileEditPage: each branch launches
 * an activity for a result on owner.activity, and any other item index does nothing.
 */
package com.elbevia.icity.phone.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Item 0 picks a local image (result 3021, then onImagePicked); item 1 takes a photo into
 * tmp_user_image.png at the root of external storage (result 3023, then takePhoto crops it).
 */
class ImageSourceListener implements DialogInterface.OnClickListener {
    final ProfileEditPage owner;

    ImageSourceListener(ProfileEditPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickIntent.setType("image/*");
            owner.activity.startActivityForResult(pickIntent, 3021);
        } else if (which == 1) {
            // The capture path is fixed, so each new photo overwrites the previous temporary file,
            // and the result handler must read the same path.
            String path = Environment.getExternalStorageDirectory() + "/tmp_user_image.png";
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
            owner.activity.startActivityForResult(cameraIntent, 3023);
        }
    }
}
