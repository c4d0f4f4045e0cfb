/*
 * Shows shared avatars in a RecyclerView and lets users open, share, like and comment on them.
 * Each row loads an image with Glide from AppData.avatarBitmapBaseUrl plus the avatar's bitmap
 * string and ".png", and shows text and counts from the BitmapStrings list given to the
 * constructor. onCreateViewHolder and onBindViewHolder hand off to createRow and bindAvatar, and
 * each AvatarViewHolder routes its clicks through one onClick switch on view id. Tapping the image
 * decodes the bitmap, parses the avatar's accessories JSON and passes both to the static
 * avatarListener, then finishes the host ExploreActivity, sometimes after an interstitial ad.
 * Likes and comments are written asynchronously to the "avatar-bitmaps" DynamoDB table, keyed by
 * the avatar's index, and the row and the shared avatars list are updated on the UI thread once
 * the write returns.
 */
package com.misanix.my3dvirtualface.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.AmazonWebServiceRequest;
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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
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

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * A row's like state is held in two places: the like button's tag and the avatar's likedOrNot
 * flag. bindAvatar rebuilds the tag from the flag, and click callbacks update the flag after each
 * successful write.
 */
public class AvatarAdapter extends RecyclerView.Adapter {

    /**
     * Used as the Glide context, the dialog owner and the target of runOnUiThread. It is cast to
     * ExploreActivity when an image is opened, so that flow needs the adapter to be built with an
     * ExploreActivity.
     */
    Activity activity;
    /**
     * Rows are indexed by adapter position, and successful like and comment writes edit these
     * objects in place, so the caller's list sees those changes too.
     */
    ArrayList<BitmapStrings> avatars;
    String cacheDir;
    /**
     * A single dialog shared by every row for the image-open flow. Each show and dismiss is
     * guarded by isShowing, so repeated taps don't stack calls on it.
     */
    ProgressDialog progressDialog;
    /**
     * Gives the login flag and the stored user id. That id is the value added to or removed from
     * an avatar's likes set and the username saved with each comment.
     */
    PreferenceStore session = new PreferenceStore();
    /**
     * The synchronous client from MyApplication.clientManager, wrapped by dynamoMapper below. The
     * like and comment writes instead fetch the async client through clientManager.addb() when
     * clicked.
     */
    AmazonDynamoDBClient dynamoClient;
    DynamoDBMapper dynamoMapper;
    AmazonS3 s3Client;
    /**
     * Static, so one listener is shared by every adapter instance, and it must be set before an
     * image is tapped. When it is null, an image tap loads the bitmap and parses accessories but
     * hands nothing off and does not finish the activity.
     */
    public static ImageSaveCallback avatarListener;
    /**
     * A field rather than a local so the ad listener callbacks, which run later, can read the map
     * parsed for the tapped avatar.
     */
    Map<Integer, String> accessories = new HashMap<>();
    /**
     * Filled by getLikers just before the likes dialog is built and passed straight to its
     * ArrayAdapter.
     */
    ArrayList<String> likers;
    /**
     * Loaded in the constructor so it may be ready by the time an image is tapped. If it isn't,
     * onClick builds and loads a separate local ad instead.
     */
    InterstitialAd interstitialAd;
    /**
     * The ad load is started before anything else. The clients come from
     * MyApplication.clientManager, which must be initialised before any adapter is constructed.
     */
    public AvatarAdapter(Activity activity, ArrayList<BitmapStrings> avatars) {
        super();
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getString(R.string.Admob_Intrestial));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
        this.activity = activity;
        this.avatars = avatars;
        this.cacheDir = activity.getFilesDir().toString() + "/res";
        // Created once with the MyTheme style and reused for every image tap. Only the image flow
        // marks it non-cancelable, when it first shows it.
        this.progressDialog = new ProgressDialog(activity, R.style.MyTheme);
        this.progressDialog.setMessage("Please Wait...");
        this.dynamoClient = MyApplication.clientManager.ddb();
        this.s3Client = MyApplication.clientManager.s3Client();
        this.dynamoMapper = new DynamoDBMapper(this.dynamoClient);
    }
    /**
     * Copies the avatar's likers into a fresh list that the likes dialog's ArrayAdapter can index.
     * Null likers give an empty list, which makes the likes dialog skip showing.
     */
    private ArrayList<String> getLikers(int pos) {
        ArrayList<String> likerArray = new ArrayList<>();
        if(avatars.get(pos).getLikers_name()!=null){
            likerArray.addAll(avatars.get(pos).getLikers_name());
        }

        return likerArray;
    }

    @Override
    public int getItemCount() {
        return avatars.size();
    }

    /**
     * Inflates avatar_single_row with attachToRoot false because RecyclerView attaches the row
     * itself.
     */
    public AvatarViewHolder createRow(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.avatar_single_row, parent, false);
        return new AvatarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast is safe because onCreateViewHolder only ever returns AvatarViewHolder
        // instances.
        bindAvatar((AvatarViewHolder) holder, position);
    }

    /**
     * Sizes the image to half the screen width and a quarter of its height; for example, 1080x1920
     * pixels gives 540x480. It then fills the text, counts, like state and share listener from the
     * avatar at pos. This runs on every rebind, so it resets everything a recycled holder showed
     * for an earlier avatar.
     */
    public void bindAvatar(final AvatarViewHolder viewHolder, int pos) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        viewHolder.avatarImage.getLayoutParams().width = (screenWidth / 2);
        viewHolder.avatarImage.getLayoutParams().height = (screenHeight / 4);
        final BitmapStrings avatar = avatars.get(pos);
        viewHolder.createdText.setText(avatar.getCreated());
        // Glide shows the app icon until the PNG arrives, and dontAnimate shows the image without
        // a transition.
        Glide.with(activity).load(AppData.avatarBitmapBaseUrl + avatar.getBitmapString() + ".png").placeholder(R.drawable.icon).dontAnimate().into(viewHolder.avatarImage);
        viewHolder.userNameText.setText(avatar.getUser_name());

        // The counts are the sizes of the comments list and the likers collection, with "0" when
        // either is null. Any exception here is caught and ignored, leaving whatever text the
        // recycled row held.
        try{
            if(avatar.getComments()!=null){
                viewHolder.totalCommentsText.setText(String.valueOf(avatar.getComments().size()));
            }
            else{
                viewHolder.totalCommentsText.setText("0");
            }
            if(avatar.getLikers_name()!=null){
                // The likers collection is copied into a list only to read its size.
                List<String> likers = new ArrayList<>(avatar.getLikers_name());
                viewHolder.totalLikesText.setText(String.valueOf(likers.size()));
            }
            else{
                viewHolder.totalLikesText.setText("0");
            }
        }
        catch(Exception e){

        }
        // The tag string is "liked" or "like", and the like click handler reads it to choose
        // between removing and adding. Icon and tag are therefore set as a pair here and in every
        // click callback.
        if(avatar.isLikedOrNot()){
            viewHolder.likeButton.setImageResource(R.drawable.like);
            viewHolder.likeButton.setTag("liked");
        }
        else{
            viewHolder.likeButton.setImageResource(R.drawable.unlike);
            viewHolder.likeButton.setTag("like");
        }

        // Share flow: load the full bitmap, insert it into the device gallery to get a content
        // Uri, build a short dynamic link ending in this avatar's index, then open a chooser
        // carrying the image and the link text.
        viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A separate dialog for each tap, so sharing never shows or dismisses the shared
                // image-open dialog.
                final ProgressDialog progressDialog=new ProgressDialog(activity,R.style.MyTheme);
                progressDialog.setMessage("Please Wait...");
                progressDialog.show();
                // asBitmap makes Glide decode to a Bitmap and pass it to this SimpleTarget instead
                // of drawing it into a view.
                Glide.with(activity).load(AppData.avatarBitmapBaseUrl + avatar.getBitmapString() + ".png").asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                                // insertImage returns the new gallery entry's Uri as a string,
                                // which is parsed below and sent as EXTRA_STREAM.
                                String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "Temp", null);
                                if (path == null) {
                                    // The gallery refused the image, so there is nothing to share.
                                    onLoadFailed(null, null);
                                    return;
                                }
                                final Uri imageUri = Uri.parse(path);
                                // The fixed long link ends directly in the avatar's index, so each
                                // avatar gets its own target before shortening.
                                String link = "https://share-links.example/?apn=com.misanix.my3dvirtualface&link=https://avatar-share.example/avatar-bitmaps"+avatar.getIndex();
                                // Passing the activity ties the completion listener to the
                                // activity's lifecycle, so the listener is removed if the activity
                                // stops before the short link is ready.
                                FirebaseDynamicLinks.getInstance().createDynamicLink().setLongLink(Uri.parse(link)).buildShortDynamicLink().addOnCompleteListener(activity, new OnCompleteListener<ShortDynamicLink>() {
                                    @Override
                                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                                        // Dismissed before the result is checked, so the dialog
                                        // closes on both success and failure.
                                        progressDialog.dismiss();
                                        if(task.isSuccessful()){
                                            // getResult is read only after isSuccessful, because
                                            // reading the result of a failed task throws.
                                            Uri shortLink = task.getResult().getShortLink();
                                            try {
                                                Intent intent = new Intent(Intent.ACTION_SEND);
                                                intent.setType("image/jpeg");
                                                // setPackage limits the send intent to a single app
                                                // package. Any exception raised while building or
                                                // starting the chooser ends in the same retry toast.
                                                intent.setPackage("com.whatsapp");
                                                intent.putExtra(Intent.EXTRA_SUBJECT, "Made by " + activity.getString(R.string.app_name));
                                                intent.putExtra(Intent.EXTRA_TEXT, "Hey Check this Pic in 3D Avatar With " + activity.getString(R.string.app_name) + " App at here.\n" + shortLink.toString());
                                                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                                try {
                                                    activity.startActivity(Intent.createChooser(intent, "Share Avatar"));
                                                } catch (Exception e) {
                                                    Toast.makeText(activity,"Please Try Again Later.",Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (Exception e) {
                                                Toast.makeText(activity,"Please Try Again Later.",Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(activity,"Please Try Again Later.",Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                });

                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable drawable) {
                                super.onLoadFailed(e, drawable);
                                progressDialog.dismiss();
                                Toast.makeText(activity,"Please Try Again Later.",Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRow(parent, viewType);
    }

    /**
     * An inner class so it can use the adapter's activity, avatars, session and shared dialog. One
     * OnClickListener, this holder, serves all of the row's clickable views.
     */
    public class AvatarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView shareButton;
        ImageView avatarImage;
        ImageView likeButton;
        ImageView writeCommentButton;
        ImageView sendCommentButton;
        TextView totalLikesText;
        TextInputEditText commentInput;
        LinearLayout commentLayout;
        TextView createdText;
        TextView userNameText;
        TextView totalCommentsText;
        ImageView sendCommentIcon;

        /**
         * Looks up each row view once, so binding and clicks don't repeat findViewById.
         */
        public AvatarViewHolder(View itemView) {
            super(itemView);

            shareButton = (ImageView) itemView.findViewById(R.id.share);
            avatarImage = (ImageView) itemView.findViewById(R.id.imageView);
            likeButton = (ImageView) itemView.findViewById(R.id.likeButton);
            writeCommentButton = (ImageView) itemView.findViewById(R.id.writeComment);
            sendCommentButton = (ImageView) itemView.findViewById(R.id.sendComment);
            totalLikesText = (TextView) itemView.findViewById(R.id.totalLikes);
            createdText = (TextView) itemView.findViewById(R.id.tv_created);
            userNameText = (TextView) itemView.findViewById(R.id.tv_user);
            totalCommentsText = (TextView) itemView.findViewById(R.id.totalCommnets);
            commentInput = (TextInputEditText) itemView.findViewById(R.id.comment_text_input);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.comntlinearlayout);
            // This looks up R.id.sendComment, the same view as sendCommentButton, so both fields
            // hold the same view; the click listener is attached through this one.
            sendCommentIcon = (ImageView)itemView.findViewById(R.id.sendComment);
            // Listeners are registered once per holder. onClick reads getAdapterPosition at click
            // time, so a recycled holder acts on the row it currently shows.
            writeCommentButton.setOnClickListener(this);
            sendCommentIcon.setOnClickListener(this);
            totalLikesText.setOnClickListener(this);
            totalCommentsText.setOnClickListener(this);
            likeButton.setOnClickListener(this);
            avatarImage.setOnClickListener(this);
        }

        /**
         * Dispatches on view id. The image opens the avatar, the like button toggles the like,
         * writeComment shows or hides the input row, sendComment posts a comment, and the two
         * counters open dialogs listing comments or likers.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.imageView:

                    // Made non-cancelable so the user can't dismiss it while the bitmap loads and
                    // the handoff runs.
                    if(!progressDialog.isShowing()) {
                        progressDialog.show();
                        progressDialog.setCancelable(false);
                    }
                        try{
                            // The URL uses the current adapter position. The callbacks below read
                            // getAdapterPosition again when they run, so they act on whatever row
                            // the holder is at by then.
                            Glide.with(activity).load(AppData.avatarBitmapBaseUrl+avatars.get(getAdapterPosition()).getBitmapString()+".png").asBitmap().into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(final Bitmap resource, GlideAnimation transition) {
                                    try {
                                        // Reset before parsing, so an avatar without accessories
                                        // hands over an empty map instead of the previous avatar's
                                        // map.
                                        accessories = new HashMap<Integer, String>();
                                        if(avatars.get(AvatarViewHolder.this.getAdapterPosition()).getAccessories()!=null){
                                            Gson gson = new Gson();
                                            // The TypeToken keeps the generic type, so Gson builds
                                            // a HashMap with Integer keys from the JSON object's
                                            // string keys; for example, {"2":"a"} becomes key 2
                                            // mapped to "a".
                                            accessories = gson.fromJson(avatars.get(AvatarViewHolder.this.getAdapterPosition()).getAccessories(),new TypeToken<HashMap<Integer, String>>(){}.getType());
                                        }
                                        if (avatarListener != null) {
                                            // If the preloaded ad is ready, it is shown and the
                                            // handoff and finish wait for the ad to close or to
                                            // report a failure. The listener is attached right
                                            // after show, before those callbacks can arrive on the
                                            // main thread.
                                            if (interstitialAd!=null && interstitialAd.isLoaded()){
                                                interstitialAd.show();
                                                interstitialAd.setAdListener(new AdListener(){
                                                    @Override
                                                    public void onAdClosed() {
                                                        super.onAdClosed();
                                                        // The same five values are passed in every branch:
                                                        // the avatar's audio path, the decoded bitmap, the
                                                        // accessories map, the table name "avatar-bitmaps"
                                                        // and the avatar's index. The host activity is
                                                        // finished afterwards.
                                                        avatarListener.onImageSaved(avatars.get(AvatarViewHolder.this.getAdapterPosition()).getAuidioPath(),resource,accessories,"avatar-bitmaps",avatars.get(AvatarViewHolder.this.getAdapterPosition()).getIndex());
                                                        if(progressDialog.isShowing()) progressDialog.dismiss();
                                                        ((ExploreActivity)activity).finish();
                                                    }

                                                    @Override
                                                    public void onAdFailedToLoad(int i) {
                                                        avatarListener.onImageSaved(avatars.get(AvatarViewHolder.this.getAdapterPosition()).getAuidioPath(),resource,accessories,"avatar-bitmaps",avatars.get(AvatarViewHolder.this.getAdapterPosition()).getIndex());
                                                        if(progressDialog.isShowing()) progressDialog.dismiss();
                                                        ((ExploreActivity)activity).finish();

                                                    }
                                                }); }

                                            else
                                            {
                                                // A local ad that hides the field. It shows itself
                                                // whenever it finishes loading, while the handoff
                                                // and finish below run right away without waiting
                                                // for it.
                                                final InterstitialAd interstitialAd;
                                                interstitialAd = new InterstitialAd(activity);
                                                interstitialAd.setAdUnitId(activity.getString(R.string.Admob_Intrestial));
                                                AdRequest adRequest=new AdRequest.Builder()
                                                        .build();
                                                interstitialAd.loadAd(adRequest);
                                                interstitialAd.setAdListener(new AdListener() {
                                                    @Override
                                                    public void onAdLoaded() {

                                                        if(interstitialAd.isLoaded()) {
                                                            interstitialAd.show();
                                                        }
                                                    }

                                                    @Override
                                                    public void onAdFailedToLoad(int i) {
                                                    }
                                                });
                                                avatarListener.onImageSaved(avatars.get(AvatarViewHolder.this.getAdapterPosition()).getAuidioPath(),resource,accessories,"avatar-bitmaps",avatars.get(AvatarViewHolder.this.getAdapterPosition()).getIndex());
                                                if(progressDialog.isShowing()) progressDialog.dismiss();
                                                ((ExploreActivity)activity).finish();
                                            }

                                        }
                                    } catch (Exception e) {
                                        // Any exception in parsing or handoff, such as malformed
                                        // accessories JSON making Gson throw, ends in the same
                                        // toast and dialog dismissal as a failed image load.
                                        onLoadFailed(e, null);
                                    }

                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    Toast.makeText(activity,"Something Went Wrong. Please Try Again.",Toast.LENGTH_SHORT).show();
                                    if(progressDialog.isShowing()) progressDialog.dismiss();
                                }
                            });
                            } catch(Exception e){
                                Toast.makeText(activity,"Something Went Wrong. Please Try Again.",Toast.LENGTH_SHORT).show();
                                if(progressDialog.isShowing()) progressDialog.dismiss();
                            }



                    break;
                // Liking needs a stored login. Without one, a Snackbar offers sign-in and nothing
                // else happens, and the tap is not replayed after signing in.
                case R.id.likeButton: {
                    // This client's callbacks run off the main thread, which is why every view
                    // change inside them goes through runOnUiThread.
                    final AmazonDynamoDBAsyncClient client = MyApplication.clientManager.addb();
                    if (!session.getLoginStatus(activity)) {



                        Snackbar.make(activity.findViewById(android.R.id.content), "Please Login First", Snackbar.LENGTH_LONG).setAction("OK", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The activity inside these callbacks is the callback's parameter,
                                // not the adapter field. After success the session holds the login
                                // flag, the user name as user id, gender and email, so the next
                                // like or comment tap passes the check.
                                AWSMobileClient.defaultMobileClient().getIdentityManager().signInOrSignUp(false, activity, new SignInHandler(new SignInResultListener() {

                                    @Override
                                    public void onSignInFailure(Activity activity, String msg) {
                                        activity.finish();
                                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();

                                    }

                                    @Override
                                    public void onSignInSuccess(Activity activity, String provider) {
                                        activity.finish();
                                        IdentityProfile identityProfile = MyApplication.identityManager.getIdentityProfile();
                                        session.saveLoginStatus(activity, true);
                                        session.saveUserId(activity, identityProfile.getUserName());
                                        session.saveGender(activity, identityProfile.getUserGender());
                                        session.saveEmail(activity, identityProfile.getUserEmail());
                                    }

                                }));
                            }
                        }).setActionTextColor(activity.getResources().getColor(R.color.colorAccent)).show();
                    } else {
                        // The tag, not the avatar data, decides the direction: "liked" removes
                        // this user's like and any other value adds it.
                        if (likeButton.getTag().toString().equalsIgnoreCase("liked")) {

                            // The button is disabled and the icon, tag and count change before the
                            // request is sent, so the UI responds at once. Each callback
                            // re-enables the button, so no second toggle can start while a request
                            // is in flight.
                            likeButton.setClickable(false);
                            likeButton.setImageResource(R.drawable.unlike);
                            likeButton.setTag("like");
                            String count = totalLikesText.getText().toString();
                            // Reads the count shown on screen, not the data; for example, "5"
                            // shows 4 here, and likeValue keeps 5 so the error path can put it
                            // back.
                            int likeValue = Integer.parseInt(count);
                            totalLikesText.setText(String.valueOf(likeValue - 1));
                            Map<String, AttributeValue> key = new HashMap<>();
                            key.put("index", new AttributeValue().withS(avatars.get(getAdapterPosition()).getIndex()));
                            UpdateItemRequest updateRequest = new UpdateItemRequest();
                            updateRequest.setTableName("avatar-bitmaps");
                            updateRequest.setKey(key);
                            // DELETE on a string set removes only the listed members, here this
                            // user's id. An id that isn't in the set leaves the set unchanged.
                            updateRequest.setUpdateExpression("DELETE likes :l");
                            Map<String, AttributeValue> values = new HashMap<>();
                            // The operand is a one-element string set holding the stored user id,
                            // because ADD and DELETE on a set attribute take a set of the same
                            // type.
                            values.put(":l", new AttributeValue().withSS(new HashSet<String>(Arrays.asList(session.getUserId(activity)))));
                            updateRequest.setExpressionAttributeValues(values);
                            client.updateItemAsync(updateRequest, new AsyncHandler() {
                                @Override
                                public void onError(Exception e) {
                                    // A ConditionalCheckFailedException sets the button to the
                                    // unliked state and leaves the count as it is. Any other error
                                    // puts the icon, tag and count back to the liked state with
                                    // the old number.
                                    if (e instanceof ConditionalCheckFailedException) {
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
                                                totalLikesText.setText(String.valueOf(likeValue));
                                            }
                                        });
                                    }
                                    e.printStackTrace();
                                }

                                @Override
                                public void onSuccess(AmazonWebServiceRequest request, Object o) {
                                    handleResult((UpdateItemRequest) request, (UpdateItemResult)o);
                                }
                                public void handleResult(UpdateItemRequest request,
                                                         UpdateItemResult result) {

                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A holder that was detached while the request ran
                                            // reports -1, and the model update is skipped then.
                                            // The button is re-enabled in both cases.
                                            if(getAdapterPosition()>=0) {
                                                if (avatars.get(getAdapterPosition()).getLikers_name() != null) {
                                                    // Keeping the model in step with the table lets a
                                                    // later rebind show the same icon and count. The
                                                    // flag is cleared only when a likers collection
                                                    // exists.
                                                    avatars.get(getAdapterPosition()).getLikers_name().remove(session.getUserId(activity));
                                                    avatars.get(getAdapterPosition()).setLikedOrNot(false);

                                                }
                                            }

                                            likeButton.setClickable(true);

                                        }
                                    });
                                }
                            });


                        } else {
                            // Mirror of the unlike path: the icon, tag and count change at once,
                            // then ADD puts this user's id into likes. ADD creates the set if it
                            // is missing and ignores an id that is already there.
                            likeButton.setClickable(false);
                            likeButton.setImageResource(R.drawable.like);
                            likeButton.setTag("liked");
                            String count = totalLikesText.getText().toString();
                            int likeValue = Integer.parseInt(count);
                            // For example, a shown "5" becomes 6, and the error callback restores
                            // 5 from likeValue.
                            totalLikesText.setText(String.valueOf(likeValue + 1));
                            Map<String, AttributeValue> key = new HashMap<>();
                            key.put("index", new AttributeValue().withS(avatars.get(getAdapterPosition()).getIndex()));
                            UpdateItemRequest updateRequest = new UpdateItemRequest();
                            updateRequest.setTableName("avatar-bitmaps");
                            updateRequest.setKey(key);
                            updateRequest.setUpdateExpression("ADD likes :l");
                            Map<String, AttributeValue> values = new HashMap<>();
                            values.put(":l", new AttributeValue().withSS(new HashSet<String>(Arrays.asList(session.getUserId(activity)))));
                            updateRequest.setExpressionAttributeValues(values);
                            client.updateItemAsync(updateRequest, new AsyncHandler() {
                                @Override
                                public void onError(Exception e) {
                                    // Any error puts the icon, tag and count back to the unliked
                                    // state with the old number.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            likeButton.setClickable(true);
                                            likeButton.setImageResource(R.drawable.unlike);
                                            likeButton.setTag("like");
                                            totalLikesText.setText(String.valueOf(likeValue));
                                        }
                                    });
                                    e.printStackTrace();
                                }

                                @Override
                                public void onSuccess(AmazonWebServiceRequest request, Object o) {
                                    handleResult((UpdateItemRequest) request, (UpdateItemResult)o);
                                }
                                public void handleResult(UpdateItemRequest request,
                                                         UpdateItemResult result) {

                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(getAdapterPosition()>=0) {
                                                // Adds the id to the existing likers collection, or
                                                // creates a one-element set when the avatar had
                                                // none. It then marks the avatar liked so a rebind
                                                // shows the liked icon.
                                                if (avatars.get(getAdapterPosition()).getLikers_name() != null) {
                                                    avatars.get(getAdapterPosition()).getLikers_name().add(session.getUserId(activity));
                                                } else {
                                                    avatars.get(getAdapterPosition()).setLikers_name(new HashSet<String>(Arrays.asList(session.getUserId(activity))));
                                                }
                                                avatars.get(getAdapterPosition()).setLikedOrNot(true);
                                            }
                                            likeButton.setClickable(true);
                                        }
                                    });
                                }
                            });

                        }
                    }

                    break;
                }
                case R.id.writeComment:
                    // Each tap flips the comment input row between VISIBLE and GONE.
                    if(commentLayout.getVisibility()==View.VISIBLE) commentLayout.setVisibility(View.GONE);
                    else commentLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.sendComment:
                    // The keyboard is hidden first, before the login check, so it closes in every
                    // branch below.
                    if (commentInput != null) {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                    }
                    if (!session.getLoginStatus(activity)) {
                        Snackbar.make(activity.findViewById(android.R.id.content), "Please Login First", Snackbar.LENGTH_LONG).setAction("OK", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AWSMobileClient.defaultMobileClient().getIdentityManager().signInOrSignUp(false, activity, new SignInHandler(new SignInResultListener() {

                                    @Override
                                    public void onSignInFailure(Activity activity, String msg) {
                                        activity.finish();
                                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();

                                    }

                                    @Override
                                    public void onSignInSuccess(Activity activity, String provider) {
                                        activity.finish();
                                        IdentityProfile identityProfile = MyApplication.identityManager.getIdentityProfile();
                                        session.saveLoginStatus(activity, true);
                                        session.saveUserId(activity, identityProfile.getUserName());
                                        session.saveGender(activity, identityProfile.getUserGender());
                                        session.saveEmail(activity, identityProfile.getUserEmail());

                                    }

                                }));
                            }
                        }).setActionTextColor(activity.getResources().getColor(R.color.colorAccent)).show();
                    } else {
                        // Empty input sends nothing and only collapses the row. Text made only of
                        // spaces counts as non-empty and is posted.
                        if (!commentInput.getText().toString().equals("")) {
                            AmazonDynamoDBAsyncClient client = MyApplication.clientManager.addb();
                            String comment = commentInput.getText().toString();
                            UpdateItemRequest updateItemRequest = new UpdateItemRequest();
                            updateItemRequest.setTableName("avatar-bitmaps");
                            Map<String, AttributeValue> key = new HashMap<>();
                            key.put(
                                    "index",
                                    new AttributeValue().withS(avatars.get(getAdapterPosition()).getIndex()));
                            updateItemRequest.setKey(key);
                            // list_append joins the existing comments list with the one-element
                            // list :c, so the new comment goes at the end.
                            updateItemRequest.setUpdateExpression("SET comments = list_append(comments,:c)");
                            Map<String, AttributeValue> item = new HashMap<>();
                            item.put("username", new AttributeValue().withS(session.getUserId(activity)));
                            item.put("comment", new AttributeValue().withS(comment));
                            // A local Comments object with the same user and text. It is added to
                            // the model only after the write succeeds.
                            final Comments comments = new Comments(session.getUserId(activity), comment);
                            Map<String, AttributeValue> values = new HashMap<>();
                            // Each comment is stored as a map with "username" and "comment" string
                            // attributes, wrapped in a one-element list because list_append takes
                            // two lists.
                            values.put(":c", new AttributeValue().withL(new AttributeValue().withM(item)));
                            updateItemRequest.withExpressionAttributeValues(values);
                            client.updateItemAsync(updateItemRequest, new AsyncHandler() {
                                @Override
                                public void onError(Exception e) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(activity,"Please Try Again Later.",Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    e.printStackTrace();
                                }

                                @Override
                                public void onSuccess(AmazonWebServiceRequest request, Object o) {
                                    handleResult((UpdateItemRequest) request, (UpdateItemResult)o);
                                }
                                public void handleResult(UpdateItemRequest request,
                                                         UpdateItemResult result) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The model is updated only while the holder still has
                                            // a position. The input is cleared, the row collapsed
                                            // and the shown count raised in every case; for
                                            // example, "3" becomes "4".
                                            if(getAdapterPosition()>=0) {
                                                if (avatars.get(getAdapterPosition()).getComments() != null) {
                                                    avatars.get(getAdapterPosition()).getComments().add(comments);
                                                } else {
                                                    avatars.get(getAdapterPosition()).setComments(new ArrayList<Comments>(Arrays.asList(comments)));
                                                }
                                            }
                                            commentInput.setText("");
                                            commentLayout.setVisibility(View.GONE);
                                            int totalComment = Integer.parseInt(totalCommentsText.getText().toString());
                                            totalCommentsText.setText(String.valueOf(totalComment + 1));
                                        }
                                    });
                                }
                            });
                        }
                        else{
                           commentLayout.setVisibility(View.GONE);
                        }
                    }

                    break;
                case R.id.totalCommnets:
                    // Opens only when the shown count isn't "0". The comments are copied, so
                    // comments added to the model later don't change the list the open dialog
                    // shows.
                    if(!totalCommentsText.getText().toString().equals("0")){
                        final ArrayList<Comments> commentList = new ArrayList<>(avatars.get(getAdapterPosition()).getComments());
                        final AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
                        LayoutInflater inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View layout=inflater.inflate(R.layout.custom_dialog_like, null);

                        builder1.setView(layout);
                        ListView listView1 = (ListView) layout.findViewById(R.id.list);
                        // Each entry is shown through CommentAdapter with the comment_list_row
                        // layout.
                        CommentAdapter customAdapter = new CommentAdapter(activity, R.layout.comment_list_row,commentList);
                        listView1.setAdapter(customAdapter);
                        final AlertDialog dialog1 = builder1.create();
                        Window window = dialog1.getWindow();
                        window.setGravity(Gravity.CENTER);
                        int width;
                        int height;
                        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                        // The display width and height read here are applied to the dialog window,
                        // so the dialog is sized to the whole screen.
                        if(android.os.Build.VERSION.SDK_INT>android.os.Build.VERSION_CODES.FROYO){
                            width = wm.getDefaultDisplay().getWidth();
                            height = wm.getDefaultDisplay().getHeight();
                        }
                        else{
                            Point size = new Point();
                            wm.getDefaultDisplay().getSize(size);
                            width = size.x;
                            height = size.y;
                        }

                        WindowManager.LayoutParams layoutParams = new
                                WindowManager.LayoutParams();
                        // copyFrom keeps the window's existing attributes, and only the width and
                        // height are overridden before the dialog is shown.
                        layoutParams.copyFrom(dialog1.getWindow().getAttributes());
                        layoutParams.width = width;
                        layoutParams.height = height;
                        dialog1.getWindow().setAttributes(layoutParams);
                        dialog1.show();

                    }
                    break;
                case R.id.totalLikes:
                    // The dialog appears only when the avatar has a likers collection, the shown
                    // count isn't "0" and the copied list isn't empty. Otherwise the tap does
                    // nothing.
                    if(avatars.get(getAdapterPosition()).getLikers_name()!=null){
                        if(!totalLikesText.getText().toString().equals("0")){
                            final AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
                            LayoutInflater inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            final View layout=inflater.inflate(R.layout.likes_dialog, null);

                            builder1.setView(layout);
                            ListView listView1 = (ListView) layout.findViewById(R.id.dialog_likes_listview);
                            likers = getLikers(getAdapterPosition());
                            // This ArrayAdapter constructor puts each liker string into the
                            // simple_list_items layout, which must be a TextView for it to work.
                            ArrayAdapter<String> adapter=new ArrayAdapter<String>(activity,R.layout.simple_list_items,likers);
                            if(likers.size()!=0){
                                listView1.setAdapter(adapter);
                                final AlertDialog dialog1 = builder1.create();
                                int width;
                                int height;
                                WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                                if(android.os.Build.VERSION.SDK_INT>android.os.Build.VERSION_CODES.FROYO){
                                    width = wm.getDefaultDisplay().getWidth();
                                    height = wm.getDefaultDisplay().getHeight();
                                }
                                else{
                                    Point size = new Point();
                                    wm.getDefaultDisplay().getSize(size);
                                    width = size.x;
                                    height = size.y;
                                }

                                WindowManager.LayoutParams layoutParams = new
                                        WindowManager.LayoutParams();
                                layoutParams.copyFrom(dialog1.getWindow().getAttributes());
                                layoutParams.width = width;
                                layoutParams.height = height;
                                dialog1.getWindow().setAttributes(layoutParams);
                                // Size and centring are both set before show, as in the comments
                                // dialog, only in the opposite order.
                                Window window = dialog1.getWindow();
                                window.setGravity(Gravity.CENTER);
                                dialog1.show();

                            }
                        }

                    }
                    break;
            }
        }
    }

}
