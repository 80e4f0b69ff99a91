/*
 * Shows a feedback form where the user picks a feedback type from a dialog list, types a message
 * and can attach an image that is cropped to a square before it is shown. The picker result starts
 * the crop, and the crop result stores its URI in resultUri. Submitting later reads resultUri to
 * find the file to upload. On submit, proceedWithApi posts a Feedback object through Retrofit
 * behind a progress HUD. If the cropped image resolves to a file, it then sends that file as a
 * multipart upload with the user id in a second, independent call.
 */
package com.welmevia.android.petro.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.adapters.rvadapter.RVAdapterForFilter;
import com.welmevia.android.petro.database.business.ApiManager;
import com.welmevia.android.petro.information.Feedback;
import com.welmevia.android.petro.network.ApiRetrofit;
import com.welmevia.android.petro.network.NetworkClient;
import com.welmevia.android.petro.util.FileUtils;
import com.welmevia.android.petro.util.GrantPermissionFromActivity;
import com.welmevia.android.petro.util.ImagePicker;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.views.FusionToast;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Callback;
import retrofit2.Response;

public class ComplainFormActivity extends AppCompatActivity {
    /**
     * Request code for the image picker; onActivityResult matches on it, so it must differ from
     * UCrop.REQUEST_CROP, which the crop step returns with.
     */
    private static final int REQUEST_SELECT_PICTURE = 1;
    private Toolbar toolbar;
    private TextView typeTextView;
    private TextView messageTextView;
    private ImageView imageView;
    private MaterialDialog typeMaterialDialog;

    private ArrayList<String> typeList;
    private String userId;
    private RVAdapterForFilter rvAdapterForFilter;
    private GrantPermissionFromActivity grantPermission;
    private KProgressHUD hud;
    ApiRetrofit apiRetrofit;
    private View view;
    /**
     * URI of the last cropped image, set only in the crop branch of onActivityResult; it stays
     * null until a crop completes, and each new crop replaces it.
     */
    Uri resultUri;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so that the inflated views and theme
        // attribute lookups use it.
        setTheme(POSUtil.getDefaultThemeNoActionBar(this));

        setContentView(R.layout.activity_complain_form);
        // A boolean resource decides whether the screen is locked to portrait, so that resource
        // sets can turn the lock on or off per configuration.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        typeTextView = (TextView) findViewById(R.id.feedbackType);
        messageTextView = (TextView) findViewById(R.id.message);
        imageView = (ImageView) findViewById(R.id.img);
        grantPermission = new GrantPermissionFromActivity(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar title comes from a theme attribute rather than a fixed string, and the
        // TypedArray is recycled right after its single value is read.
        TypedArray typedArray = getTheme().obtainStyledAttributes(new int[]{R.attr.feedback});
        String title = typedArray.getString(0);
        typedArray.recycle();
        getSupportActionBar().setTitle(title);
        // The order of these labels must match the adapter positions, because onItemClick looks
        // the label up by position in this same list.
        typeList = new ArrayList<>();
        typeList.add("ERROR");
        typeList.add("Customer Service");
        typeList.add("Feature Request");

        rvAdapterForFilter = new RVAdapterForFilter(typeList);

        typeMaterialDialog = new MaterialDialog.Builder(this)
                .adapter(rvAdapterForFilter, new LinearLayoutManager(this))
                .build();
        // The initial label is set before the TextWatcher is attached, so the watcher does not run
        // for this first value.
        typeTextView.setText("ERROR");
        typeTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The screenshot picker is only offered for error reports
                if (typeTextView.getText().toString().equalsIgnoreCase("ERROR")) {
                    findViewById(R.id.photo).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.photo).setVisibility(View.GONE);
                }
            }
        });
        typeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                typeMaterialDialog.show();
            }
        });

        // Choosing an entry copies its label into typeTextView, which fires the watcher that shows
        // or hides the photo area, then closes the dialog.
        rvAdapterForFilter.setmItemClickListener(new RVAdapterForFilter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                typeTextView.setText(typeList.get(position));
                typeMaterialDialog.dismiss();
            }
        });

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View view) {
                ComplainFormActivity.this.view = view;
                // Sends the feedback and, if an image was cropped, the screenshot.
                proceedWithApi();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens only when permission() returns true; otherwise the click does
                // nothing here.
                if (grantPermission.permission()) {
                    onPickImage();
                }
            }
        });
        Log.w("here", "in complain");
    }

    /**
     * Results other than RESULT_OK are ignored, except UCrop.RESULT_ERROR, which shows the crop
     * error.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SELECT_PICTURE:
                    // A picked image goes straight into the crop step. A null URI shows a themed
                    // message instead, and resultUri keeps its earlier value.
                    final Uri selectedUri = ImagePicker.getUriFromResult(this, resultCode, data);
                    if (selectedUri != null) {
                        startCropActivity(selectedUri);
                    } else {
                        TypedArray typedArray = getTheme().obtainStyledAttributes(new int[]{R.attr.cannot_retrieve_selected_image});
                        String cannotRetrieveSelectedImage = typedArray.getString(0);
                        typedArray.recycle();
                        Toast.makeText(this, cannotRetrieveSelectedImage, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case UCrop.REQUEST_CROP: {
                    // The crop output is decoded through a content-resolver file descriptor, and
                    // the descriptor is closed after decoding. The view then loads the same URI
                    // directly.
                    resultUri = UCrop.getOutput(data);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    AssetFileDescriptor fileDescriptor = null;
                    try {
                        fileDescriptor = this.getContentResolver().openAssetFileDescriptor(resultUri, "r");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);
                    try {
                        fileDescriptor.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    new BitmapDrawable(getResources(), bitmap);

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
                    imageView.setImageURI(resultUri);
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
                }
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
    }

    /**
     * Shows the crop library's error message, or a fixed text when the result carries no error.
     */
    private void handleCropError(@NonNull Intent result) {
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {

            Toast.makeText(this,
                    "I Don't know this error",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts the picker, whose result returns to onActivityResult under REQUEST_SELECT_PICTURE.
     */
    public void onPickImage() {
        // Click on image button
        startActivityForResult(ImagePicker.getPickImageIntent(this), REQUEST_SELECT_PICTURE);
    }

    /**
     * Toolbar, status bar and widget colors come from theme attributes and default to 0 when an
     * attribute is missing. The crop always writes to temp.png in the cache directory, so each
     * crop overwrites the previous file. The output is square and at most dimension by dimension
     * pixels; if the dimen resolves to 300 px, a 1200x900 pick is cut to 1:1 and scaled down to at
     * most 300x300.
     */
    private void startCropActivity(@NonNull Uri uri) {
        TypedArray typedArray = getTheme().obtainStyledAttributes(new int[]{R.attr.pickerAccentColor});
        TypedArray typedArray1 = getTheme().obtainStyledAttributes(new int[]{R.attr.colorPrimaryDark});
        int dimension = (int) getResources().getDimension(R.dimen.imageBtn_100dp);
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(typedArray.getColor(0, 0));
        options.setStatusBarColor(typedArray1.getColor(0, 0));
        options.setActiveWidgetColor(typedArray.getColor(0, 0));
        typedArray.recycle();
        typedArray1.recycle();
        UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), "temp.png")))
                .withOptions(options)
                .withAspectRatio(1, 1)
                .withMaxResultSize(dimension, dimension)
                .start(this);
    }

    /**
     * The user id comes from the stored registration, and a new HUD and Retrofit service are built
     * on every submit.
     */
    private void proceedWithApi() {
        userId = new ApiManager(this).getRegistration().getUserId();
        Log.w("IN SUMBIT", "TESTGING");
        File file = null;
        View loadingView = View.inflate(this, R.layout.process_dialog_custom_layout, null);
        ImageView loadImageView = (ImageView) loadingView.findViewById(R.id.image_view);
        loadImageView.setBackgroundResource(R.drawable.spin_animation);
        AnimationDrawable frameAnimation = (AnimationDrawable) loadImageView.getBackground();
        frameAnimation.start();
        // The HUD shows the custom view with its frame animation already started, and the user can
        // cancel it.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCustomView(loadingView)
                .setDetailsLabel("")
                .setBackgroundColor(Color.parseColor("#66000000"))
                .setAnimationSpeed(1)
                .setCancellable(true);
        apiRetrofit = NetworkClient.createService(ApiRetrofit.class, "<API_USERNAME>", "<API_PASSWORD>");

        // Only the type label and the message come from the form; the date is the moment of
        // submission, and deleted is always false.
        final Feedback feedback = new Feedback();
        feedback.setFeedbackType(typeTextView.getText().toString());
        feedback.setCreatedDate(new Date());
        feedback.setDeleted(false);
        feedback.setUid(userId);
        feedback.setReportedCustomer("Jane Roe");
        feedback.setMessage(messageTextView.getText().toString());
        // The HUD is shown before the call is queued and dismissed in both callbacks, so it closes
        // whether the request succeeds, fails at HTTP level or fails to connect.
        hud.show();
        retrofit2.Call<Feedback> call = apiRetrofit.giveFeedback(feedback);

        // enqueue runs the request in the background, and on Android Retrofit delivers these
        // callbacks on the main thread, so they can touch views.
        call.enqueue(new Callback<Feedback>() {
            @Override
            public void onResponse(retrofit2.Call<Feedback> call, Response<Feedback> response) {
                // Retrofit calls onResponse for any HTTP reply, error codes included, so only a
                // successful reply clears the message and shows the success toast.
                if (response.isSuccessful()) {
                    messageTextView.setText("");
                    FusionToast.toast(ComplainFormActivity.this, FusionToast.TOAST_TYPE.SUCCESS);
                } else {
                    FusionToast.toast(ComplainFormActivity.this, FusionToast.TOAST_TYPE.ERROR);
                }
                hud.dismiss();
            }

            @Override
            public void onFailure(retrofit2.Call<Feedback> call, Throwable t) {
                t.printStackTrace();
                hud.dismiss();
                FusionToast.toast(ComplainFormActivity.this, FusionToast.TOAST_TYPE.ERROR);
            }
        });

        // The URI is turned into a File only on KitKat or newer; on older versions file stays null
        // and no screenshot is sent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            file = FileUtils.getFile(this, resultUri);
        }
        // The screenshot upload starts right after the feedback call is queued, without waiting
        // for it, and shows its own toast. Two toasts can therefore appear for one submit, and
        // this call never touches the HUD.
        if (file != null) {
            RequestBody requestFile = RequestBody.create(MediaType.parse(FileUtils.getMimeType(file)), file);
            // The image goes in a form part named "file" with the file's own name and detected
            // MIME type, while the user id is sent as a separate plain form body.
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            String userId = new ApiManager(this).getRegistration().getUserId();
            RequestBody body1 = RequestBody.create(MultipartBody.FORM, userId);
            retrofit2.Call<ResponseBody> call1 = apiRetrofit.feedbackScreenshot(body1, body);
            call1.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                    int statusCode = response.code();
                    if (response.isSuccessful()) {
                        FusionToast.toast(ComplainFormActivity.this, FusionToast.TOAST_TYPE.SUCCESS);
                    } else {
                        FusionToast.toast(ComplainFormActivity.this, FusionToast.TOAST_TYPE.ERROR);
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                    t.printStackTrace();
                    FusionToast.toast(ComplainFormActivity.this, FusionToast.TOAST_TYPE.ERROR);
                }
            });
        }

    }

    /**
     * The toolbar home arrow acts as Back. The method returns false for every item, including
     * home.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return false;
    }
}
