/*
 * Keeps user settings in SharedPreferences across four files: one for login status and user id,
 * one each for email and gender, and one for favourite ids stored as a Gson JSON array. Each
 * favourite edit reads the whole list, changes it and writes it back whole. addFavourite and
 * checkFavourite report their answer through the isFavourite field rather than a return value, so
 * callers read it from the same instance right after the call.
 */
package com.misanix.my3dvirtualface.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PreferenceStore
{

    /**
     * Main file for login status and user id; it is the only file that clearPreferences empties.
     */
    public static final String PREFS_NAME = "3dpref";
    public static final String LOGIN_STATUS_KEY = "LoginStatus";
    public static final String USER_ID_KEY = "user_id";
    /**
     * Favourites use a separate file, so clearing the main file leaves them in place.
     */
    public static final String FAVOURITES_PREFS_NAME = "faceprefs";
    public static final String FAVOURITES_KEY = "Favourite";
    /**
     * Result of the last addFavourite or checkFavourite call on this instance: true when the id
     * was already stored.
     */
    public Boolean isFavourite = false;

    public String getEmail(Context context)
    {
        String email=null;
        SharedPreferences settings;
        // Email lives in its own file, under a key of the same name; the method returns null when
        // no email was ever saved.
        settings = context.getSharedPreferences("email", Context.MODE_PRIVATE);
        if (settings.contains("email"))
        {
            email=settings.getString("email",null);
        }
        return email;
    }

    public void saveUserId(Context context, String userId)
    {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();

        if (settings.contains(USER_ID_KEY))
        {
            editor.remove(USER_ID_KEY);
            editor.commit();
        }
        editor.putString(USER_ID_KEY, userId);
        editor.commit();
    }


    public void saveFavourites(Context context, ArrayList<String> idList)
    {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = context.getSharedPreferences(FAVOURITES_PREFS_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();
        Gson gson = new Gson();
        // The list becomes a JSON array of strings, for example ["a","b"], which replaces whatever
        // was stored before.
        String jsonFavourites = gson.toJson(idList);
        editor.putString(FAVOURITES_KEY, jsonFavourites);
        // apply updates the in-memory preferences at once and writes to disk in the background,
        // unlike the commit calls used elsewhere in this class.
        editor.apply();
    }


    public void saveLoginStatus(Context context, boolean isLoggedIn)
    {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putBoolean(LOGIN_STATUS_KEY, isLoggedIn);
        editor.commit();
    }

    public String getGender(Context context)
    {
        String gender=null;
        SharedPreferences settings;
        // Gender, like email, has its own file, under a key of the same name.
        settings = context.getSharedPreferences("gender", Context.MODE_PRIVATE);
        if (settings.contains("gender"))
        {
            gender=settings.getString("gender",null);
        }
        return gender;
    }

    public void saveEmail(Context context, String email)
    {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = context.getSharedPreferences("email", Context.MODE_PRIVATE);
        editor = settings.edit();

        if (settings.contains("email"))
        {
            editor.remove("email");
            editor.commit();
        }
        editor.putString("email", email);
        editor.commit();
    }

    public String getUserId(Context context)
    {
        SharedPreferences settings;
        String userId = null;
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (settings.contains(USER_ID_KEY))
        {
            userId = settings.getString(USER_ID_KEY, null);
        }
        return userId;
    }

    public void saveGender(Context context, String gender)
    {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = context.getSharedPreferences("gender", Context.MODE_PRIVATE);
        editor = settings.edit();
        if (settings.contains("gender"))
        {
            editor.remove("gender");
            editor.commit();
        }
        editor.putString("gender",gender);
        editor.commit();
    }

    public void clearPreferences(Context context)
    {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();
        // Only the main file is cleared: email, gender and favourites stay, each in its own file.
        editor.clear();
        editor.commit();
    }

    public void addFavourite(Context context, String id)
    {
        Boolean check = false;
        // getFavourites returns an empty list when nothing is stored, so the first add starts from
        // empty.
        ArrayList<String> favouriteList = getFavourites(context);
        if (favouriteList == null)
        {
            favouriteList = new ArrayList<>();
        }
        for (int i = 0; i < favouriteList.size(); i++)
        {
            try {
                // Matching ignores case, so "Abc" counts as an already stored "abc". A null entry
                // throws here, is logged and is skipped.
                if (favouriteList.get(i).equalsIgnoreCase(id))
                {
                    check = true;
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // If the id is already present, only the flag is set: nothing is saved and no toast is
        // shown. A new id is appended, the list is saved, the toast is shown and the flag stays
        // false.
        if (check) {
            isFavourite = true;
        } else {
            isFavourite = false;
            favouriteList.add(id);
            saveFavourites(context, favouriteList);
            Toast.makeText(context, "Added to My Faces", Toast.LENGTH_SHORT).show();
        }
    }


    public void checkFavourite(Context context, String id)
    {
        Boolean check = false;
        // Same case-insensitive lookup as addFavourite, but the list is never written back.
        ArrayList<String> favouriteList = getFavourites(context);
        if (favouriteList == null)
        {
            favouriteList = new ArrayList<>();
        }
        for (int i = 0; i < favouriteList.size(); i++)
        {
            try {
                if (favouriteList.get(i).equalsIgnoreCase(id))
                {
                    check = true;
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (check) {
            isFavourite = true;
        } else {
            isFavourite = false;
        }
    }

    public boolean getLoginStatus(Context context)
    {
        SharedPreferences settings;
        boolean isLoggedIn = false;
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (settings.contains(LOGIN_STATUS_KEY))
        {
            // The default is read only when the key exists, so a status that was never saved
            // yields false.
            isLoggedIn = settings.getBoolean(LOGIN_STATUS_KEY, true);
        }
        return isLoggedIn;
    }

    public ArrayList<String> getFavourites(Context context)
    {
        ArrayList<String> favourites;
        SharedPreferences settings;
        settings = context.getSharedPreferences(FAVOURITES_PREFS_NAME, Context.MODE_PRIVATE);
        // The stored JSON array is parsed into a String[] and copied into an ArrayList so callers
        // can add and remove; the list from Arrays.asList alone is fixed-size.
        if (settings.contains(FAVOURITES_KEY))
        {
            String jsonFavourites = settings.getString(FAVOURITES_KEY, null);
            Gson gson = new Gson();
            String[] favoriteItems = gson.fromJson(jsonFavourites,
                    String[].class);

            List<String> favouriteItemList = Arrays.asList(favoriteItems);
            favourites = new ArrayList<String>(favouriteItemList);
        }
        else
        {
            favourites = new ArrayList<>();
        }
        return favourites;
    }

    public void removeFavourite(Context context, String id) {

        // Only the first case-insensitive match is removed; the scan then stops and the shortened
        // list is saved.
        ArrayList<String> favouriteList = getFavourites(context);
        if (favouriteList != null)
        {
            for (int i = 0; i < favouriteList.size(); i++) {

                String favId = favouriteList.get(i);

                try {
                    // When favId is null this call throws. The catch then removes that null entry,
                    // saves the list and stops the scan, even if id appears later in the list.
                    if (favId.equalsIgnoreCase(id) || favId.equalsIgnoreCase(null))
                    {
                        // remove(Object) drops the first element equal to this one; earlier
                        // entries did not match, so that element is the entry at i.
                        favouriteList.remove(favouriteList.get(i));
                        saveFavourites(context, favouriteList);
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    favouriteList.remove(favouriteList.get(i));
                    saveFavourites(context, favouriteList);
                    break;
                }

            }
        }
    }
}
