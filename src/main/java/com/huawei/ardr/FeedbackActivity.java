/*
 * Collects a required feedback message, an optional contact string and up to three pictures, then
 * hands them to FeedbackManager. When storage permission is granted, initFile deletes any old zip
 * and empties a working folder on external storage. Each picked picture is copied into that folder
 * and shown as a thumbnail in a horizontal RecyclerView that reads mDataList. Tapping a thumbnail
 * opens a full-size overlay whose delete button removes the item at deletePosition together with
 * its copied file. On send, the folder is zipped if it holds pictures and the request is
 * submitted; the send button stays disabled until onError re-enables it or fetchedData closes the
 * screen.
 */
package com.huawei.ardr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.huawei.ardr.base.BaseActivity;
import com.huawei.ardr.interfaces.DefaultInterface;
import com.huawei.ardr.manager.FeedbackManager;
import com.huawei.ardr.manager.SettingManager;
import com.huawei.ardr.utils.LoadingDialog;
import com.huawei.ardr.utils.LogUtil;
import com.huawei.ardr.utils.PermisionUtils;
import com.huawei.ardr.utils.ZipUtils;
import com.huawei.ardr.utils.statusbar.StatusBarHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Feedback screen: a required message, an optional email or phone, and up to 3 images. Picked
 * images are copied into a folder on external storage and zipped on send. The DefaultInterface
 * callbacks report the result of FeedbackManager.submitFeedback.
 */
public class FeedbackActivity extends BaseActivity implements DefaultInterface<String> {
    private EditText messageView, phoneView;
    /**
     * Snapshots of the two input fields taken on send; backDialog also overwrites message with the
     * trimmed text.
     */
    private String message, phone;
    private Button sendBtn;
    private FeedbackManager mManager;
    private RelativeLayout showLayout;
    private ImageView addBtn;   //添加图片按钮
    /**
     * Request code passed to startActivityForResult in gallery and matched again in
     * onActivityResult.
     */
    private static final int PHOTO_FROM_GALLERY = 0x01;

    /**
     * bitmap is the latest 300x300 thumbnail; showBitmap is the full-size image in the overlay,
     * freed by recycleBitmap.
     */
    private Bitmap bitmap, showBitmap;
    private File dirFile, zipFile;
    private String dirFilepath, zipFilepath, picFilePath;
    private String picFilename = "feedback";
    /**
     * picFileIndex only grows, so three picks give feedback0.png, feedback1.png and feedback2.png,
     * and deleting the second and picking again writes feedback3.png instead of reusing a name.
     * deletePosition is the list index last opened in the overlay.
     */
    private int picFileIndex = 0, deletePosition = 0;
    private ContentResolver cr;
    private ImageView showImage;

    /**
     * The adapter holds this same list object, so an add or remove here followed by
     * notifyDataSetChanged updates the row.
     */
    protected List<ImageClass> mDataList;
    protected RecyclerView mRecyclerView;
    protected RecyclerAdapter mAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.statusBarLightMode(this);
        mManager = new FeedbackManager(this);
        cr = getContentResolver();
        initView();
        initRecyclerView();
        // initFile runs here only when verifyStoragePermissions returns true; otherwise it waits
        // for onRequestPermissionsResult.
        if (PermisionUtils.verifyStoragePermissions(this)) {
            initFile();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 权限获取结果回调
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 1 is handled; a denial finishes the screen, because initFile never ran
        // and the folder paths stay unset.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogUtil.i(" EXTERNAL_STORAGE");
                    initFile();
                } else {
                    LogUtil.i(" finish();");
                    finish();
                }
                break;
        }
    }

    private void initView() {
        messageView = (EditText) findViewById(R.id.feedback_message);
        phoneView = (EditText) findViewById(R.id.feedback_phone);
        addBtn = (ImageView) findViewById(R.id.iv_feedback_add_btn);

        // Every button uses the activity as its listener and is told apart by id in onClick.
        findViewById(R.id.feedback_back).setOnClickListener(this);
        sendBtn = (Button) findViewById(R.id.feed_send);
        sendBtn.setOnClickListener(this);
        // These two buttons belong to the full-size overlay showLayout, not to the list items.
        findViewById(R.id.iv_delete_btn).setOnClickListener(this);
        findViewById(R.id.iv_back_btn).setOnClickListener(this);

        addBtn.setOnClickListener(this);
        showLayout = (RelativeLayout) findViewById(R.id.show_layout);
        showImage = (ImageView) findViewById(R.id.iv_show_image);
    }

    /**
     * 确保目录存在
     */
    private void initFile() {
        // The folder and the zip are siblings, so the zip is never written inside the folder it
        // compresses.
        dirFilepath = Environment.getExternalStorageDirectory().getPath() + "/Ar_feedback";
        zipFilepath = Environment.getExternalStorageDirectory().getPath() + "/Ar_feedback.zip";
        zipFile = new File(zipFilepath);
        // Removes a zip left by an earlier send; onClick creates a new one.
        if (zipFile.exists()) {
            zipFile.delete();
            zipFile = null;
        }
        dirFile = new File(dirFilepath);
        // Emptying the folder on entry leaves only pictures picked on this screen, which matters
        // because onClick zips the whole folder.
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        } else {
            //如果文件夹存在,清理掉里面的文件
            String[] content = dirFile.list();
            for (String name : content) {
                File temp = new File(dirFilepath, name);
                // A failed delete is not acted on, and the name is logged either way.
                if (!temp.delete()) {
                }
                LogUtil.i("File to delete " + name);
            }
        }
    }

    private void initRecyclerView() {
        //获取RecyclerView
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_feedback);
        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);

        //设置横向显示
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mDataList = new ArrayList<>();
        mAdapter = new RecyclerAdapter(mDataList);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Shows one thumbnail per ImageClass; the per-item delete buttons are hidden, so removal goes
     * through the overlay.
     */
    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.RecVH> {
        List<ImageClass> products = new ArrayList<>();

        public RecyclerAdapter(List<ImageClass> products) {
            // Replaces the initial empty list with the caller's list, so the adapter and mDataList
            // share one list.
            this.products = products;
        }

        @Override
        public RecVH onCreateViewHolder(ViewGroup parent, int viewType) {
            //获取每一个子VIew的view
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_list, parent, false);
            //传入view作为参数，创建viewHolder
            return new RecVH(view);
        }

        @Override
        public void onBindViewHolder(final RecVH holder, int position) {
            //绑定数据
            holder.ivPic.setImageBitmap(products.get(position).getImageBitmap());
            holder.deleteBtn.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it stays correct after earlier items
                    // were removed and the list was rebound.
                    showImage(holder.getAdapterPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so it does not also fire the click
                    // listener.
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return products.size();
        }

        public class RecVH extends RecyclerView.ViewHolder {
            ImageView ivPic;
            ImageView deleteBtn;

            public RecVH(View itemView) {
                super(itemView);
                ivPic = (ImageView) itemView.findViewById(R.id.iv_pic);
                deleteBtn = (ImageView) itemView.findViewById(R.id.iv_delete_btn);
            }
        }
    }

    /**
     * This decodes the full-size image from the original URI, not the thumbnail. On an
     * IOException the overlay stays hidden, but deletePosition is already updated.
     */
    private void showImage(int position) {
        deletePosition = position;
        try {
            //解码原始图片
            InputStream in = cr.openInputStream(mDataList.get(position).getUri());
            showBitmap = BitmapFactory.decodeStream(in);
            in.close();
            showImage.setImageBitmap(showBitmap);
            showLayout.setVisibility(View.VISIBLE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Frees the overlay's full-size bitmap; a second call does nothing because showBitmap is then
     * null.
     */
    private void recycleBitmap() {
        if (showBitmap != null) {
            if (!showBitmap.isRecycled()) {
                showBitmap.recycle();
            }
            showBitmap = null;
        }
    }

    /**
     * The URI is opened twice, once to copy and once to decode, because the first stream is read
     * to its end. OPTIONS_RECYCLE_INPUT recycles the decoded full bitmap once the 300x300
     * thumbnail exists. At 3 images the add button hides, which caps the list. When the image
     * cannot be opened or copied, a toast says so, nothing is added and the index is unchanged.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO_FROM_GALLERY:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        if (data != null) {
                            Uri uri = data.getData();
                            ContentResolver cr = this.getContentResolver();
                            try {
                                //保存为本地文件
                                picFilePath = createLocalFile(cr.openInputStream(uri), picFilename + picFileIndex + ".png");
                                // createLocalFile signals failure with "", which is turned into an
                                // IOException so that one catch shows the toast and skips the add.
                                if (picFilePath.isEmpty()) {
                                    throw new IOException("copy failed");
                                }
                                //获取缩略图(显示类)
                                InputStream in = cr.openInputStream(uri);
                                bitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeStream(in), 300, 300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                                in.close();
                                mDataList.add(new ImageClass(bitmap, picFilePath,uri));
                                mAdapter.notifyDataSetChanged();
                                // The add button hides at exactly 3 items; deleteImage shows it
                                // again.
                                if (mDataList.size() == 3) {
                                    addBtn.setVisibility(View.GONE);
                                }
                                // The index moves on only after a successful add, so a failed pick
                                // reuses the same file name.
                                picFileIndex++;
                            } catch (IOException e) {
                                showToast("图片添加失败");
                            }

                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Copies the stream in 1024-byte chunks to dirFilepath/dstPath, overwriting any file there.
     * Returns the absolute path, or "" if any exception occurs. Both streams are closed either way.
     */
    private String createLocalFile(InputStream is, String dstPath) {
        int byteCount;
        String filepath;
        FileOutputStream fos = null;
        try {
            // The copy always lands inside the working folder that initFile prepared.
            File outFile = new File(dirFilepath, dstPath);
            filepath = outFile.getAbsolutePath();
            if (!outFile.exists()) {
                outFile.delete();
            }
            fos = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            // read returns -1 at end of stream; only byteCount bytes are written each time, so a
            // final chunk of 300 bytes writes 300, not 1024.
            while ((byteCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
            }
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            filepath = "";
        } finally {
            try {
                // The input stream is closed here as well, so the stream onActivityResult opened
                // for the copy needs no other close.
                is.close();
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return filepath;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_back:
                backDialog();
                break;
            case R.id.feed_send:
                Display display = this.getWindowManager().getDefaultDisplay();
                int height = display.getHeight();
                // message is not trimmed here, so text of only spaces passes checkMessage, while
                // backDialog trims before its check.
                message = messageView.getText().toString();
                phone = phoneView.getText().toString();
                // Images are zipped only when at least one was picked; otherwise null is passed as
                // the file. A zip IOException stops the send with a toast.
                if (checkMessage()) {
                    //压缩文件
                    if (mDataList.size() > 0) {
                        try {
                            // Zips the whole folder, which holds only the current pictures' copies
                            // because initFile emptied it and deleteImage removes each deleted
                            // copy.
                            ZipUtils.zip(dirFilepath, zipFilepath);
                        } catch (IOException e) {
                            e.printStackTrace();
                            showToast("发送失败");
                            break;
                        }
                        zipFile = new File(zipFilepath);
                    } else {
                        zipFile = null;
                    }
                    // zipFile is null when no picture was picked.
                    mManager.submitFeedback(SettingManager.getInstance().getUserId(), message, phone, zipFile);
                    // Disabled so that repeated taps cannot resend; onError re-enables it and
                    // fetchedData finishes the activity.
                    sendBtn.setClickable(false);
                }
                break;

            case R.id.iv_feedback_add_btn:
                gallery();
                break;
            case R.id.iv_back_btn:
                showLayout.setVisibility(View.GONE);
                // Closing the overlay without deleting still frees the full-size bitmap.
                recycleBitmap();
                break;
            case R.id.iv_delete_btn:
                showLayout.setVisibility(View.GONE);
                // Removes the item last opened through showImage.
                deleteImage(deletePosition);
                recycleBitmap();
                break;
        }
    }

    private boolean checkMessage() {
        if (message.length() == 0) {
            showToast("反馈意见不能为空");
            return false;
        }
        // The contact field is optional; when filled, it must match either the email or the
        // cellphone pattern.
        if (!phone.isEmpty()) {
            if (!isEmail(phone) && !checkCellphone(phone)) {
                showToast("请输入正确的联系方式");
                return false;
            }
        }
        return true;
    }

    public void gallery() {
        //得到图片文件
        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setType("image/*");
        /* 使用Intent.ACTION_GET_CONTENT这个Action */
        intent.setAction(Intent.ACTION_GET_CONTENT);
        /* 取得相片后返回本画面 */
        startActivityForResult(intent, PHOTO_FROM_GALLERY);
    }

    /**
     * 判断邮箱
     */
    public static boolean isEmail(String strEmail) {
        String strPattern = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.com";
        if (TextUtils.isEmpty(strPattern)) {
            return false;
        } else {
            return strEmail.matches(strPattern);
        }
    }

    /**
     * 验证手机号码
     */
    public boolean checkCellphone(String cellphone) {
        // Eleven digits in all, a listed three-digit prefix and then eight more: "13812345678"
        // passes, while "12012345678" fails because 120 is not listed.
        String regex = "^((13[0-9])|(14[5|7])|(15[0-9])|(18[0-9])|(19[8-9])|(17[0-9])|166)\\d{8}$";
        return cellphone.matches(regex);

    }

    @Override
    public void showLoading() {
        LoadingDialog.showing(this);
    }

    @Override
    public void hideLoading() {
        LoadingDialog.dismiss();
    }

    @Override
    public void onError() {
        // The send button is re-enabled for a retry; the text and pictures are kept.
        showToast("发送失败");
        sendBtn.setClickable(true);
    }

    @Override
    public void fetchedData(String result) {
        LogUtil.i("result" + result);
        showToast("发送成功");
        // A successful send closes the screen.
        finish();
    }

    private void showToast(String msg) {
        Display display = this.getWindowManager().getDefaultDisplay();
        int height = display.getHeight();
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        // The toast sits two thirds of the display height below the top; with 1920 pixels, 1920 /
        // 3 * 2 gives 1280, dividing first in integers.
        toast.setGravity(Gravity.TOP, 0, height / 3 * 2);
        toast.show();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through exit instead of the default finish, and returning true
        // consumes it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void backDialog() {
        message = messageView.getText().toString().trim();
        // Asks for confirmation only when there is non-blank text or at least one picture;
        // otherwise the screen closes at once.
        if (!message.isEmpty() || mDataList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The negative button's listener is empty, so it only closes the dialog.
            builder.setTitle("提示").setMessage("确定退出")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        //设置取消按钮
                        public void onClick(DialogInterface dialog,
                                            int which) { //为按钮绑定事件监听器
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        //设置退出按钮的正按钮
                        public void onClick(DialogInterface dialog, int which) {
                            // 点击退出按钮执行的代码
                            finish();
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show(); // 显示对话框
        } else {
            finish();
        }
    }

    public void exit() {
        // With the overlay open, back only closes it; the next back reaches backDialog.
        if (showLayout.getVisibility() == View.VISIBLE) {
            showLayout.setVisibility(View.GONE);
        } else {
            backDialog();
        }
    }

    private void deleteImage(int position) {
        LogUtil.i("deleteImage():" + position);
        // The file is deleted before the list entry, because its path is read from that entry.
        deleteLocalImage(mDataList.get(position).imageFile);
        mDataList.remove(position);
        mAdapter.notifyDataSetChanged();
        // The list is now below 3, so the add button is always shown again.
        addBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 删除本地图片
     */
    private void deleteLocalImage(String imageFile) {
        LogUtil.i(imageFile);
        File deleteFile = new File(imageFile);
        if (deleteFile.exists()) {
            deleteFile.delete();
        }
    }

    /**
     * 图片类
     */
    public class ImageClass {
        private String imageFile;
        private Bitmap imageBitmap;
        private Uri uri;

        public ImageClass(Bitmap bitmap, String filePath,Uri imageUri) {
            imageFile = filePath;
            imageBitmap = bitmap;
            uri = imageUri;
        }

        public Bitmap getImageBitmap() {
            return imageBitmap;
        }

        public Uri getUri(){
            return uri;
        }
    }

}
