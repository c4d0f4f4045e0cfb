/*
 * Shows a list of shared avatars as RecyclerView rows, each with an image fetched by URL, the
 * creator's name, the creation date, and like and comment counts. The adapter holds the avatar
 * list, and the nested view holder handles every tap by checking the view id. Tapping the image
 * downloads it as a bitmap, decodes its accessory JSON and passes it to the static listener,
 * sometimes after an interstitial ad, then finishes the explore screen. Like and comment taps send
 * asynchronous DynamoDB updates to the "popular-avatars" table, keyed by the avatar's index. On
 * success the change is copied into the in-memory list on the UI thread, so a rebound row shows
 * the same state. The count text views are changed first and parsed back later, so their text must
 * always stay a plain integer.
 */
package com.misanix.my3dvirtualface.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.handlers.AsyncHandler;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.mobilehelper.auth.user.IdentityProfile;
import com.amazonaws.mobilehelper.login.SignInHandler;
import com.amazonaws.mobilehelper.login.mobile.AWSMobileClient;
import com.amazonaws.mobilehelper.util.SignInResultListener;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBAsyncClient;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.ConditionalCheckFailedException;
import com.amazonaws.services.dynamodbv2.model.UpdateItemRequest;
import com.amazonaws.services.dynamodbv2.model.UpdateItemResult;
import com.amazonaws.services.s3.AmazonS3;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.misanix.my3dvirtualface.Activity.ExploreActivity;
import com.misanix.my3dvirtualface.Data.BitmapStrings;
import com.misanix.my3dvirtualface.Data.Comments;
import com.misanix.my3dvirtualface.MyApplication;
import com.misanix.my3dvirtualface.R;
import com.misanix.my3dvirtualface.Utils.AppData;
import com.misanix.my3dvirtualface.Utils.PreferenceStore;
import com.misanix.my3dvirtualface.listener.ImageSaveCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class PopularAvatarAdapter extends RecyclerView.Adapter {
    /**
     * Read on every like and comment tap for the login flag and the user id, and written by the
     * sign-in success callbacks.
     */
    PreferenceStore preferenceStore = new PreferenceStore();
    Activity activity;
    AmazonDynamoDBClient dynamoClient;
    ArrayList<BitmapStrings> avatars;
    AmazonS3  s3Client;
    /**
     * Filled again each time the likes dialog opens, with a copy of the tapped avatar's liker
     * names.
     */
    ArrayList<String> likers;
    DynamoDBMapper dynamoMapper;
    /**
     * Replaced on every image tap and read later inside the ad callbacks, so it holds the
     * accessories of the most recently loaded avatar.
     */
    Map<Integer,String> accessories = new HashMap<>();
    String resPath;
    /**
     * One dialog shared by all rows: an image tap shows it, and each success or failure path of
     * that tap dismisses it only if it is still showing.
     */
    ProgressDialog progressDialog;
    /**
     * Loaded once when the adapter is built, so it can be ready by the time of the first image
     * tap; it is only shown if isLoaded() reports true.
     */
    InterstitialAd interstitialAd;
    /**
     * Static and set from outside this class; an image tap hands the avatar over only when this is
     * non-null.
     */
    public static ImageSaveCallback avatarListener;
    /**
     * Starts loading the interstitial at once and keeps the caller's list by reference. Edits made
     * later by the callbacks therefore change the same objects the rows bind from.
     * MyApplication.clientManager must be set up before this runs, because the DynamoDB and S3
     * clients are taken from it here.
     */
    public PopularAvatarAdapter(Activity context, ArrayList<BitmapStrings> avatars) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.Admob_Intrestial));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        activity = context;
        this.avatars = avatars;
        resPath = activity.getFilesDir().toString() + "/" + "res";
        progressDialog = new ProgressDialog(activity, R.style.MyTheme);
        progressDialog.setMessage("Please Wait...");
        dynamoClient = MyApplication.clientManager.ddb();
        s3Client = MyApplication.clientManager.s3Client();
        dynamoMapper =  new DynamoDBMapper(dynamoClient);
    }
    /**
     * Copies the liker names into a new list so the dialog's ArrayAdapter never holds the avatar's
     * own collection. A null liker collection gives an empty list, not null.
     */
    private ArrayList<String> getLikers(int pos){
        ArrayList<String> likers = new ArrayList<>();
        if(avatars.get(pos).getLikers_name()!=null){
            likers.addAll(avatars.get(pos).getLikers_name());
        }
        return  likers;
    }

    @Override
    public int getItemCount() {
        return avatars.size();
    }

    /**
     * Inflates the row with attachToRoot false, because RecyclerView attaches the view to the
     * parent itself.
     */
    public AvatarViewHolder createAvatarHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.avatar_single_row, parent, false);
        return new AvatarViewHolder(row);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        // The cast always holds because onCreateViewHolder returns only AvatarViewHolder
        // instances.
        bindAvatar((AvatarViewHolder) viewholder, position);

    }

    /**
     * Runs on every bind and recycle, so every field set here must be set again for each position.
     * Otherwise a recycled row would keep the previous avatar's icon, tag or counts.
     */
    public void bindAvatar(final AvatarViewHolder viewHolder, final int position) {
        DisplayMetrics   metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Sizes the image to half the screen width and a quarter of its height. For example, a
        // 1080x1920 display gives a 540x480 image.
        viewHolder.avatarImage.getLayoutParams().width=(width/2);
        viewHolder.avatarImage.getLayoutParams().height=(height/4);
        final BitmapStrings avatar = this.avatars.get(position);
        viewHolder.createdDate.setText(avatar.getCreated());
        // The image URL is the base explore URL plus the avatar's bitmap string plus ".png". The
        // app icon shows while it loads, and dontAnimate avoids a cross-fade on recycled rows.
        Glide.with(activity).load(AppData.exploreImagesUrl+avatar.getBitmapString()+".png").placeholder(R.drawable.icon).dontAnimate().into(viewHolder.avatarImage);
        viewHolder.userName.setText(avatar.getUser_name());
        // A null comments list or liker collection counts as zero. Any exception here is ignored,
        // which leaves whatever text the recycled row had before.
        try {
            if (avatar.getComments()==null){
                viewHolder.commentsCount.setText("0");
            }else {
                viewHolder.commentsCount.setText(String.valueOf(avatar.getComments().size()));
            }
            if (avatar.getLikers_name()==null){
                viewHolder.likesCount.setText("0");
            }else {
                // Copies the liker collection into a list only to read its size.
                List<String> likers = new ArrayList<>(avatar.getLikers_name());
                viewHolder.likesCount.setText(String.valueOf(likers.size()));
            }
        }catch (Exception c){}

        // The tag stores the like state for the click handler: "liked" sends a DELETE request, and
        // any other tag sends an ADD request.
        if(avatar.isLikedOrNot()){
            viewHolder.likeButton.setImageResource(R.drawable.like);
            viewHolder.likeButton.setTag("liked");

        }else{
            viewHolder.likeButton.setImageResource(R.drawable.unlike);
            viewHolder.likeButton.setTag("like");
        }
        // A new listener is made for each bind and captures this position's avatar object, so
        // sharing always uses the avatar the row shows now.
        viewHolder.shareButton.setOnClickListener(new ShareClickListener(this,avatar));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAvatarHolder(parent, viewType);
    }


    /**
     * Finds the row's views once, and is itself the single click listener for the image, like
     * button, counts, write-comment button and send-comment button.
     */
    public class AvatarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView avatarImage,likeButton,shareButton,writeCommentButton,sendCommentButton,sendCommentView;
        TextView likesCount,commentsCount,createdDate,userName;
        TextInputEditText commentInput;
        LinearLayout commentLayout;

        public AvatarViewHolder(View view) {
            super(view);
            shareButton = view.findViewById(R.id.share);
            avatarImage = (ImageView) view.findViewById(R.id.imageView);
            likeButton = (ImageView) view.findViewById(R.id.likeButton);
            writeCommentButton = view.findViewById(R.id.writeComment);
            sendCommentButton = view.findViewById(R.id.sendComment);
            likesCount = view.findViewById(R.id.totalLikes);
            createdDate = view.findViewById(R.id.tv_created);
            userName = view.findViewById(R.id.tv_user);
            commentsCount = view.findViewById(R.id.totalCommnets);
            commentInput = view.findViewById(R.id.comment_text_input);
            commentLayout = view.findViewById(R.id.comntlinearlayout);
            // Uses the same id as sendCommentButton, so both fields point to one view; the click
            // listener is set on it through this field.
            sendCommentView = view.findViewById(R.id.sendComment);
            writeCommentButton.setOnClickListener(this);
            sendCommentView.setOnClickListener(this);
            likesCount.setOnClickListener(this);
            commentsCount.setOnClickListener(this);
            likeButton.setOnClickListener(this);
            avatarImage.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.imageView:
                    // The guard stops the shared dialog being shown twice, and making it
                    // non-cancelable blocks repeat taps until a callback dismisses it.
                    if(!progressDialog.isShowing()) {
                        progressDialog.show();
                        progressDialog.setCancelable(false);
                    }
                    try {
                        // Loads the full image as a Bitmap into a target instead of into a view,
                        // so the raw bitmap can be passed to the listener.
                        Glide.with(activity)
                                .load(AppData.exploreImagesUrl+avatars.get(getAdapterPosition()).getBitmapString()+".png")
                                .asBitmap()
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                                        try {

                                                // Resets to an empty map first, so an avatar with no
                                                // accessory JSON does not inherit the previous
                                                // avatar's map. Gson turns the JSON object's string
                                                // keys into Integer keys, so a key "3" becomes 3.
                                                accessories = new HashMap<>();
                                                if(avatars.get(AvatarViewHolder.this.getAdapterPosition()).getAccessories()!=null) {
                                                    Gson gson = new Gson();
                                                    accessories = gson.fromJson(avatars.get(AvatarViewHolder.this.getAdapterPosition()).getAccessories(), new TypeToken<HashMap<Integer, String>>(){}.getType());
                                                }
                                            // If no listener has been set, nothing is handed over
                                            // and the screen stays open.
                                            if (avatarListener!=null) {
                                                // Show the interstitial before opening the avatar, or open it right away while a new ad loads
                                                if (interstitialAd != null && interstitialAd.isLoaded()) {
                                                    // The listener is attached right after show().
                                                    // Delivery and finishing happen only once the ad
                                                    // closes or reports a failure.
                                                    interstitialAd.show();
                                                    interstitialAd.setAdListener(new AdListener() {
                                                        @Override
                                                        public void onAdClosed() {
                                                            super.onAdClosed();
                                                            // Reads the avatar again at the holder's current
                                                            // position when the ad closes, so the audio path and
                                                            // index match the row as it stands at that moment.
                                                            avatarListener.onImageSaved(avatars.get(AvatarViewHolder.this.getAdapterPosition()).getAuidioPath(), resource, accessories, "popular-avatars",avatars.get(AvatarViewHolder.this.getAdapterPosition()).getIndex());
                                                            if (progressDialog.isShowing()) {
                                                                progressDialog.dismiss();
                                                            }
                                                            ((ExploreActivity) activity).finish();
                                                        }

                                                        @Override
                                                        public void onAdFailedToLoad(int i) {
                                                            // Treated like a closed ad, so a failure still
                                                            // delivers the avatar and finishes the screen.
                                                            avatarListener.onImageSaved(avatars.get(AvatarViewHolder.this.getAdapterPosition()).getAuidioPath(), resource, accessories, "popular-avatars",avatars.get(AvatarViewHolder.this.getAdapterPosition()).getIndex());
                                                            if (progressDialog.isShowing()) {
                                                                progressDialog.dismiss();
                                                            }
                                                            ((ExploreActivity) activity).finish();
                                                        }
                                                    });
                                                } else {
                                                    // A fresh local ad shadows the field. It loads in
                                                    // the background and shows itself once loaded, while
                                                    // the avatar is delivered straight away below.
                                                    final InterstitialAd interstitialAd;
                                                    interstitialAd = new InterstitialAd(activity);
                                                    interstitialAd.setAdUnitId(activity.getString(R.string.Admob_Intrestial));
                                                    interstitialAd.loadAd(new AdRequest.Builder().build());
                                                    interstitialAd.setAdListener(new AdListener() {
                                                        @Override
                                                        public void onAdLoaded() {
                                                            if (interstitialAd.isLoaded()) {
                                                                interstitialAd.show();
                                                            }
                                                        }

                                                        @Override
                                                        public void onAdFailedToLoad(int i) {

                                                        }
                                                    });

                                                    // Delivers the avatar without waiting for the new
                                                    // ad, then dismisses the dialog and finishes the
                                                    // explore screen.
                                                    avatarListener.onImageSaved(avatars.get(AvatarViewHolder.this.getAdapterPosition()).getAuidioPath(), resource, accessories, "popular-avatars",avatars.get(AvatarViewHolder.this.getAdapterPosition()).getIndex());
                                                    if (progressDialog.isShowing()) {
                                                        progressDialog.dismiss();
                                                    }
                                                    ((ExploreActivity) activity).finish();
                                                }
                                            }
                                        }catch (Exception s){
                                            // Sends any error while decoding or delivering to the
                                            // same path as a failed download, with no error
                                            // drawable, so the user sees one toast and the dialog
                                            // is closed.
                                            onLoadFailed(s, null);
                                        }

                                    }

                                    @Override
                                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                        Toast.makeText(activity,"Something Went Wrong. Please Try Again.",Toast.LENGTH_SHORT).show();
                                        if(progressDialog.isShowing()){progressDialog.dismiss();}
                                    }
                                });

                    }catch (Exception s){
                        Toast.makeText(activity,"Something Went Wrong. Please Try Again.",Toast.LENGTH_SHORT).show();
                        if(progressDialog.isShowing()){progressDialog.dismiss();}
                    }
                    break;
                case R.id.likeButton: {
                    // Uses the asynchronous client, so results come back on a background thread
                    // and each callback posts its UI work to runOnUiThread.
                    final AmazonDynamoDBAsyncClient client = MyApplication.clientManager.addb();
                    if(preferenceStore.getLoginStatus(activity)){
                        // A "liked" tag means the avatar is liked now, so this tap removes the
                        // like. The icon, tag and count change before the request, and the button
                        // stays disabled until a callback runs.
                        if (likeButton.getTag().toString().equalsIgnoreCase("liked")){
                            likeButton.setClickable(false);
                            likeButton.setImageResource(R.drawable.unlike);
                            likeButton.setTag("like");
                            // Parses the shown count and keeps it to restore on failure; for
                            // example, "5" becomes 4 on screen and 5 is kept.
                            int likes = Integer.parseInt(likesCount.getText().toString());
                            likesCount.setText(String.valueOf(likes-1));
                            Map<String, AttributeValue> key = new HashMap<String, AttributeValue>();
                            key.put("index", new AttributeValue().withS(avatars.get(getAdapterPosition()).getIndex()));
                            UpdateItemRequest updateItemRequest = new UpdateItemRequest();
                            updateItemRequest.setTableName("popular-avatars");
                            updateItemRequest.setKey(key);
                            // DELETE removes the user id from the string set attribute "likes".
                            // Removing an id that is not in the set leaves the item unchanged.
                            updateItemRequest.setUpdateExpression("DELETE likes :l");
                            Map<String, AttributeValue> map = new HashMap<String, AttributeValue>();
                            map.put(":l", new AttributeValue().withSS(
                                    new HashSet<String>(Arrays.asList(preferenceStore.getUserId(activity)))));
                            updateItemRequest.setExpressionAttributeValues(map);
                            client.updateItemAsync(updateItemRequest, new AsyncHandler<UpdateItemRequest, UpdateItemResult>() {
                                @Override
                                public void onSuccess(UpdateItemRequest request, UpdateItemResult updateItemResult) {
                                    handleResult(request, updateItemResult);

                                }

                                // Runs on the SDK's callback thread, so all list and view changes
                                // are posted to the UI thread.
                                public void handleResult(final UpdateItemRequest request, final UpdateItemResult result) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A position of -1 means the row is no longer bound to
                                            // an item. In that case the list is left alone and
                                            // only the button is enabled again.
                                            if (getAdapterPosition()>=0 && avatars.get(getAdapterPosition()).getLikers_name()!=null){
                                                avatars.get(getAdapterPosition()).getLikers_name().remove(preferenceStore.getUserId(activity));
                                                avatars.get(getAdapterPosition()).setLikedOrNot(false);
                                            }
                                            likeButton.setClickable(true);
                                        }
                                    });
                                }

                                @Override
                                public void onError(final Exception exception) {
                                    // For a conditional check failure the unliked icon and tag
                                    // stay as they are and the count text is not changed. Any
                                    // other error restores the liked icon, the tag and the
                                    // original count.
                                    if (exception instanceof ConditionalCheckFailedException) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                likeButton.setClickable(true);
                                                likeButton.setImageResource(R.drawable.unlike);
                                                likeButton.setTag("like");
                                            }
                                        });
                                    } else {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                likeButton.setClickable(true);
                                                likeButton.setImageResource(R.drawable.like);
                                                likeButton.setTag("liked");
                                                likesCount.setText(String.valueOf(likes));
                                            }
                                        });
                                    }
                                    exception.printStackTrace();
                                }
                            });

                        }else {
                            // The opposite of the branch above: the like is shown at once and the
                            // count goes up, for example "5" becomes 6, before the request is
                            // sent.
                            likeButton.setClickable(false);
                            likeButton.setImageResource(R.drawable.like);
                            likeButton.setTag("liked");
                            int likes = Integer.parseInt(likesCount.getText().toString());
                            likesCount.setText(String.valueOf(likes +1));
                            Map<String, AttributeValue> key = new HashMap<String, AttributeValue>();
                            key.put("index", new AttributeValue().withS(avatars.get(getAdapterPosition()).getIndex()));
                            UpdateItemRequest updateItemRequest = new UpdateItemRequest();
                            updateItemRequest.setTableName("popular-avatars");
                            updateItemRequest.setKey(key);
                            // ADD puts the user id into the string set attribute "likes", creating
                            // the set if it is missing. Adding an id that is already there has no
                            // effect.
                            updateItemRequest.setUpdateExpression("ADD likes :l");
                            Map<String, AttributeValue> map = new HashMap<String, AttributeValue>();
                            map.put(":l", new AttributeValue().withSS(
                                    new HashSet<String>(Arrays.asList(preferenceStore.getUserId(activity)))));
                            updateItemRequest.setExpressionAttributeValues(map);
                            client.updateItemAsync(updateItemRequest, new AsyncHandler<UpdateItemRequest, UpdateItemResult>() {
                                @Override
                                public void onSuccess(UpdateItemRequest request, UpdateItemResult updateItemResult) {
                                    handleResult(request, updateItemResult);

                                }

                                public void handleResult(final UpdateItemRequest request, final UpdateItemResult result) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Adds the user id to the in-memory liker collection,
                                            // or creates a one-element set when it was null, so
                                            // the next bind counts the new like.
                                            if (getAdapterPosition()>=0){
                                                if (avatars.get(getAdapterPosition()).getLikers_name()!=null){
                                                    avatars.get(getAdapterPosition()).getLikers_name().add(preferenceStore.getUserId(activity));
                                                }else {
                                                    avatars.get(getAdapterPosition()).setLikers_name(new HashSet<String>(Arrays.asList(preferenceStore.getUserId(activity))));
                                                }
                                                avatars.get(getAdapterPosition()).setLikedOrNot(true);
                                            }
                                                likeButton.setClickable(true);

                                        }
                                    });
                                }

                                @Override
                                public void onError(final Exception exception) {
                                    // Any failure restores the unliked icon, the tag and the
                                    // original count text.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            likeButton.setClickable(true);
                                            likeButton.setImageResource(R.drawable.unlike);
                                            likeButton.setTag("like");
                                            likesCount.setText(String.valueOf(likes));
                                        }
                                    });


                                    exception.printStackTrace();
                                }
                            });
                        }
                    }else {
                        // When the user is not logged in, the like is not changed; a snackbar's OK
                        // action starts sign-in instead. The tapped action is not retried after
                        // sign-in.
                        Snackbar.make(activity.findViewById(android.R.id.content), "Please Login First", Snackbar.LENGTH_LONG)
                                .setAction("OK", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AWSMobileClient.defaultMobileClient()
                                                .getIdentityManager()
                                                .signInOrSignUp(false,activity,new SignInHandler(new SignInResultListener() {
                                                    @Override
                                                    public void onSignInSuccess(Activity activity, String provider) {
                                                        // This activity parameter shadows the adapter's
                                                        // field and refers to the sign-in activity passed to
                                                        // the callback. Finishing it returns to the explore
                                                        // screen before the profile is saved.
                                                        activity.finish();
                                                        IdentityProfile profile = MyApplication.identityManager.getIdentityProfile();
                                                        preferenceStore.saveLoginStatus(activity,true);
                                                        // Saves the profile's user name as the user id,
                                                        // which later like and comment requests use as the
                                                        // liker or commenter identifier.
                                                        preferenceStore.saveUserId(activity,profile.getUserName());
                                                        preferenceStore.saveGender(activity,profile.getUserGender());
                                                        preferenceStore.saveEmail(activity,profile.getUserEmail());
                                                    }

                                                    @Override
                                                    public void onSignInFailure(Activity activity, String error) {
                                                        activity.finish();
                                                        Toast.makeText(activity,error,Toast.LENGTH_SHORT).show();
                                                    }
                                                }));
                                    }
                                })
                                .setActionTextColor(activity.getResources().getColor(R.color.colorAccent))
                                .show();
                    }
                    break;
                }
                case R.id.writeComment:
                    // Shows or hides the comment input row.
                    if(commentLayout.getVisibility()  == View.VISIBLE){
                        commentLayout.setVisibility(View.GONE);
                    }else {
                        commentLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.sendComment:
                    // Hides the soft keyboard before checking login, so it closes even when the
                    // comment is not sent.
                    if (commentInput!=null){
                        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                    }
                    if(preferenceStore.getLoginStatus(activity)){
                        // Empty text sends nothing and just closes the input row.
                        if(!commentInput.getText().toString().equals("")){
                            final AmazonDynamoDBAsyncClient client = MyApplication.clientManager.addb();
                            final String commentText = commentInput.getText().toString();
                            UpdateItemRequest updateItemRequest = new UpdateItemRequest();
                            updateItemRequest.setTableName("popular-avatars");
                            Map<String, AttributeValue> keys = new HashMap<>();
                            keys.put("index", new AttributeValue().withS(avatars.get(getAdapterPosition()).getIndex()));
                            updateItemRequest.setKey(keys);
                            // list_append adds :c, a one-element list holding a {username,
                            // comment} map, to the end of the item's existing "comments" list. If
                            // the update fails, onError shows a toast and the input text is kept.
                            updateItemRequest.setUpdateExpression("SET comments = list_append(comments,:c)");
                            final Comments comment;
                            Map<String, AttributeValue> commentItem = new HashMap<>();
                            commentItem.put("username",new AttributeValue().withS(preferenceStore.getUserId(activity)));
                            commentItem.put("comment", new AttributeValue().withS(commentText));
                            // Built before the request and captured by the callback, so the
                            // comment copied into memory has the same user id and text that were
                            // sent.
                            comment = new Comments(preferenceStore.getUserId(activity),commentText);
                            Map<String, AttributeValue> commentMap = new HashMap<>();
                            commentMap.put(":c",new AttributeValue().withL(new AttributeValue().withM(commentItem)));
                            updateItemRequest.withExpressionAttributeValues(commentMap);
                            client.updateItemAsync(updateItemRequest, new AsyncHandler<UpdateItemRequest, UpdateItemResult>() {
                                @Override
                                public void onSuccess(UpdateItemRequest request, UpdateItemResult updateItemResult) {
                                    handleResult(request, updateItemResult);
                                }

                                public void handleResult(final UpdateItemRequest request, final UpdateItemResult result) {

                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Adds the comment to the in-memory list when the row
                                            // is still bound, creating the list if it was null.
                                            // The input is then cleared and the count text goes
                                            // up, for example "2" becomes "3".
                                            if (getAdapterPosition()>=0){
                                                if (avatars.get(getAdapterPosition()).getComments()!=null){
                                                    avatars.get(getAdapterPosition()).getComments().add(comment);
                                                }else {
                                                    avatars.get(getAdapterPosition()).setComments(new ArrayList<Comments>(Arrays.asList(comment)));
                                                }
                                            }
                                            commentInput.setText("");
                                            commentLayout.setVisibility(View.GONE);
                                            int commentCount = Integer.parseInt(commentsCount.getText().toString());
                                            commentsCount.setText(String.valueOf(commentCount+1));
                                        }
                                    });
                                }

                                @Override
                                public void onError(final Exception exception) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(activity,"Please Try Again Later.",Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    exception.printStackTrace();
                                }
                            });
                        }else {
                            // Empty input: the row is closed and nothing is sent.
                            commentLayout.setVisibility(View.GONE);
                        }

                    }else {
                        // Same sign-in prompt as the like path; the comment text is left in the
                        // input when this shows.
                        Snackbar.make(activity.findViewById(android.R.id.content), "Please Login First", Snackbar.LENGTH_LONG)
                                .setAction("OK", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AWSMobileClient.defaultMobileClient()
                                                .getIdentityManager()
                                                .signInOrSignUp(false,activity,new SignInHandler(new SignInResultListener() {
                                                    @Override
                                                    public void onSignInSuccess(Activity activity, String provider) {
                                                        activity.finish();
                                                        IdentityProfile profile = MyApplication.identityManager.getIdentityProfile();
                                                        preferenceStore.saveLoginStatus(activity,true);
                                                        preferenceStore.saveUserId(activity,profile.getUserName());
                                                        preferenceStore.saveGender(activity,profile.getUserGender());
                                                        preferenceStore.saveEmail(activity,profile.getUserEmail());
                                                    }

                                                    @Override
                                                    public void onSignInFailure(Activity activity, String error) {
                                                        activity.finish();
                                                        Toast.makeText(activity,error,Toast.LENGTH_SHORT).show();
                                                    }
                                                }));
                                    }
                                })
                                .setActionTextColor(activity.getResources().getColor(R.color.colorAccent))
                                .show();
                    }
                    break;
                case R.id.totalCommnets:
                    // A count of "0" opens nothing. Otherwise the avatar's comments are copied
                    // into a CommentAdapter inside a centered dialog.
                    if(commentsCount.getText().toString().equals("0")){

                    }else {
                        // The copy keeps the dialog's list separate from the avatar's own comment
                        // list.
                        ArrayList<Comments> comments = new ArrayList<Comments>(avatars.get(getAdapterPosition()).getComments());
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View mView = mInflater.inflate(R.layout.custom_dialog_like, null);
                        builder.setView(mView);
                        final AlertDialog dialog = builder.create();

                        ListView lv = mView.findViewById(R.id.list);
                        CommentAdapter adapter = new CommentAdapter(activity, R.layout.comment_list_row, comments);
                        lv.setAdapter(adapter);
                        dialog.getWindow().setGravity(Gravity.CENTER);
                        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                        int width;
                        int height;
                        // The dialog window is given the display's full width and height before it
                        // is shown.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                            width = wm.getDefaultDisplay().getWidth();
                            height = wm.getDefaultDisplay().getHeight();
                        } else {
                            Point p = new Point();
                            wm.getDefaultDisplay().getSize(p);
                            width = p.x;
                            height = p.y;
                        }
                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        lp.copyFrom(dialog.getWindow().getAttributes());
                        lp.width = width;
                        lp.height = height;
                        dialog.getWindow().setAttributes(lp);
                        dialog.show();
                    }

                    break;
                case R.id.totalLikes:
                    // The likes dialog opens only when the liker collection is non-null, the count
                    // text is not "0", and the copied list is not empty.
                    if (avatars.get(getAdapterPosition()).getLikers_name()!=null) {
                        if (likesCount.getText().toString().equals("0")) {

                        } else {
                            AlertDialog.Builder builder2 = new AlertDialog.Builder(activity);
                            LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View mView2 = mInflater.inflate(R.layout.likes_dialog, null);
                            builder2.setView(mView2);
                            ListView lv = (ListView) mView2.findViewById(R.id.dialog_likes_listview);
                            // Stored in the field so the dialog's ArrayAdapter keeps the copy it
                            // was built with.
                            likers = getLikers(getAdapterPosition());
                            ArrayAdapter<String> adapterListView;
                            adapterListView = new ArrayAdapter<String>(
                                    activity,
                                    R.layout.simple_list_items,
                                    likers
                            );
                            if (likers.size() == 0) {

                            } else {
                                lv.setAdapter(adapterListView);
                                AlertDialog dialog2 = builder2.create();
                                WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                                int width;
                                int height;
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                                    width = wm.getDefaultDisplay().getWidth();
                                    height = wm.getDefaultDisplay().getHeight();
                                } else {
                                    Point p = new Point();
                                    wm.getDefaultDisplay().getSize(p);
                                    width = p.x;
                                    height = p.y;
                                }
                                // Copies the dialog's current window attributes, then widens them
                                // to the full display size so the list has the most room.
                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                lp.copyFrom(dialog2.getWindow().getAttributes());
                                lp.width = width;
                                lp.height = height;
                                dialog2.getWindow().setAttributes(lp);
                                dialog2.getWindow().setGravity(Gravity.CENTER);
                                dialog2.show();
                            }
                        }
                    }
                    break;
            }
        }
    }
}
