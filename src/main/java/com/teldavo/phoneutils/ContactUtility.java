/*
 * Reads and writes the device address book through the Android contacts provider for one host
 * activity. executeGetContacts starts a background task that either returns a cached response or
 * queries every contact. getContactJSON then builds each contact's JSON object, calling the
 * per-kind lookup helpers (email, number, company, names, address). The result goes to an
 * IHBContactsListener together with the widget, request id and parameters stored in fields at call
 * time. doPhoneContactAction and showPhoneContactList either launch the system contact pick,
 * insert or edit screens with fixed request codes, whose results return through the activity, or
 * write changes directly with batched ContentProviderOperations. The search methods and
 * getContactId map a name, number or email to a contact id string, giving "" when nothing matches.
 */
package com.teldavo.phoneutils;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.utils.CITResponseHelper;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.CachingHandler;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.L;
import com.renmetra.lib.utils.common.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds per-request state in instance fields that the background task and the callbacks read
 * later, so one instance serves one outstanding request at a time. The activity passed to the
 * constructor supplies the content resolver used by every query and batch.
 */
public class ContactUtility {
    private final static String LOG = ContactUtility.class.getName();
    /**
     * Name of the row id column in the contacts table; getContactJSON and searchContactByName read
     * the contact id from this column.
     */
    public static final String CONTACT_ID = "_id";
    public static final String ADD_CONTACT = "ADD_CONTACT";
    /**
     * Request flags copied from the latest executeGetContacts call; of these, only isCacheEnable
     * and isImageBase64 are read in this class, by the task and by getContactJSON.
     */
    boolean isCacheEnable = false;
    boolean isGetImage = false;
    boolean isGetOriginalImage = false;
    boolean isSaveImageInLocal = false;
    boolean isImageBase64 = false;
    /**
     * Device screen size in pixels, passed as the target size whenever a photo path is decoded
     * into a bitmap before it is written to a contact.
     */
    private int reqWidth, reqHeight;
    private Activity context;
    private ContentResolver contentResolver;
    /**
     * Listener, widget, control map, request id and input parameters are read when the task
     * finishes, not copied when it starts, so a second call before completion makes both results
     * go out with the newer values.
     */
    private IHBContactsListener callbackListener;
    private CITControl clsControlWidget;
    private LinkedHashMap<String, Object> mapControlData;
    String requestId;
    ArrayList<Object> inputParams;
    /**
     * Base table of aggregated contacts; getContacts queries it with no projection, so each row
     * carries every column the provider exposes, including display name and photo URIs.
     */
    private static final Uri CONTACTS_URI = ContactsContract.Contacts.CONTENT_URI;
    private IApiConstants.ProgressBarType progressBarType;
    private String progressMessage;
    /**
     * Separator placed before each value when getContactId builds its selection arguments; the
     * joined string is split on the same text to get the parameter array.
     */
    private static final String COMPARE_PATTERN = "/#$&/&*";

    /**
     * Captures the activity, its content resolver and the screen size once; the progress type and
     * message are kept for showProgressBar, and a null message is passed through to L.showProgress
     * as is.
     */
    public ContactUtility(Activity context, IApiConstants.ProgressBarType progressBarType, @Nullable String progressMessage) {
        contentResolver = context.getContentResolver();
        this.context = context;
        final CommonUtils commonUtils = new CommonUtils();
        reqWidth = commonUtils.getDeviceWidthInPixels(this.context);
        reqHeight = commonUtils.getDeviceHeightInPixels(this.context);
        this.progressBarType = progressBarType;
        this.progressMessage = progressMessage;
    }

    /**
     * Short form: stores only the listener, widget, control map and cache flag, so requestId,
     * inputParams and the image flags keep whatever an earlier call on this instance left (null or
     * false on a fresh one). Exceptions while starting the task are logged and swallowed, so the
     * listener then never hears back.
     */
    public void executeGetContacts(IHBContactsListener callbackListener,
                                   CITControl clsControlWidget,
                                   LinkedHashMap<String, Object> mapControlData,
                                   boolean cacheEnable) {
        try {
            this.callbackListener = callbackListener;
            this.clsControlWidget = clsControlWidget;
            this.mapControlData = mapControlData;
            this.isCacheEnable = cacheEnable;
            ContactInBackGround clsContactInBackGround = new ContactInBackGround();
            // Runs on the shared thread pool rather than the default serial executor, so a long
            // contact query does not wait behind other AsyncTasks in the app.
            clsContactInBackGround.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (Exception e) {
            LOGHB.e(LOG + " Init Get Contacts ", e.getMessage());
        }
    }

    /**
     * Full form that records every request setting before starting the task; isImageBase64 set
     * here decides whether getContactJSON embeds encoded photos, which adds a stream read and JPEG
     * encode per contact.
     */
    public void executeGetContacts(CITControl clsControlWidget, String requestId,
                                   LinkedHashMap<String, Object> mapControlData,
                                   boolean cacheEnable, boolean isGetImage,
                                   boolean isGetOriginalImage, boolean isSaveImageInLocal, boolean isImageBase64,
                                   ArrayList<Object> inputParams,
                                   IHBContactsListener callbackListener) {
        try {
            this.callbackListener = callbackListener;
            this.clsControlWidget = clsControlWidget;
            this.requestId = requestId;
            this.mapControlData = mapControlData;
            this.isCacheEnable = cacheEnable;
            this.isGetImage = isGetImage;
            this.isGetOriginalImage = isGetOriginalImage;
            this.isSaveImageInLocal = isSaveImageInLocal;
            this.isImageBase64 = isImageBase64;
            this.inputParams = inputParams;
            ContactInBackGround clsContactInBackGround = new ContactInBackGround();
            clsContactInBackGround.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (Exception e) {
            LOGHB.e(LOG + " Init Get Contacts ", e.getMessage());
        }
    }

    /**
     * Shows the app's progress indicator with the type and message given to the constructor; the
     * task's onPostExecute dismisses it whether or not a result was produced.
     */
    public void showProgressBar() {
        L.showProgress(context, null, progressMessage, progressBarType);
    }

    /**
     * @description : Loads the phone contacts in the background, from cache when enabled
     */
    private class ContactInBackGround extends AsyncTask<Void, Void, Object> {
        /**
         * Created when the task object is built and built again in onPreExecute, both on the
         * calling thread; reads and writes go through the key "contactcachekey", so all requests
         * share one cached response.
         */
        private CachingHandler clsCachingHandler = new CachingHandler(context);
        private Object listCacheData = null;
        /**
         * True only when the response came from the cache, which keeps onPostExecute from writing
         * the same data back.
         */
        private boolean isFromCache;
        /**
         * Parsed form of the response handed to the listener; stays an empty list when the
         * response text counts as empty.
         */
        private ArrayList<Object> listData = new ArrayList<Object>();

        /**
         * Runs on a pool thread: cache first when enabled, otherwise a full provider query, then
         * parses the JSON text into listData. getContacts returns "" rather than null on failure,
         * so the result object is non-null on that path too.
         */
        @Override
        protected Object doInBackground(Void... params) {
            // With caching off, listCacheData stays null and isFromCache stays false, so the query
            // below always runs.
            if (isCacheEnable) {
                listCacheData = clsCachingHandler.getCacheData("contactcachekey");
                isFromCache = listCacheData != null;
            }

            // A cache miss and a disabled cache both reach this query; a cached value is used as
            // is, with no check of its age.
            if (listCacheData == null) {
                listCacheData = getContacts();
            }

            // Parses String.valueOf of the response, so a cached object is turned into text by its
            // toString before parsing.
            if (!CITActivity.isEmpty(String.valueOf(listCacheData))) {
                HBJSONParser hbjsonParser = new HBJSONParser();
                listData = hbjsonParser.parseData(String.valueOf(listCacheData));
            }

            return listCacheData;
        }

        /**
         * Runs on the main thread after doInBackground. A non-null result is cached (unless it
         * came from the cache) and delivered with its parsed list; even the "" from a failed query
         * is non-null and so is cached and delivered.
         */
        @Override
        protected void onPostExecute(Object result) {
            if (result != null) {
                // Cache Data
                if (!isFromCache) {
                    // Saving the freshly built response means later cache-enabled calls skip the
                    // provider query until the cached entry is removed.
                    clsCachingHandler.saveToCache("contactcachekey", result);
                }
                L.dismissProgress();
                // Callback
                if (callbackListener != null) {
                    callbackListener.onPhoneContactLoadedCallback(clsControlWidget, requestId, result.toString(), listData, mapControlData, inputParams);
                }
            } else {
                L.dismissProgress();
            }
        }

        /**
         * Runs on the thread that called executeOnExecutor, before the background work, so the
         * progress indicator is up before the query starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressBar();
            clsCachingHandler = new CachingHandler(context);
        }
    }

    /**
     * @param clsControlWidget
     * @param callbackListener
     * @description : Show PhoneContact List
     */
    public void showPhoneContactList(CITCoreActivity context,
                                     IHBContactsListener callbackListener,
                                     CITControl clsControlWidget,
                                     LinkedHashMap<String, Object> mapControlData) {
        // Opens the system picker filtered to phone-number items; the choice returns to the
        // activity's onActivityResult with request code 203, and the core fragment's event handler
        // is registered to receive it. Exceptions such as a missing fragment are logged and
        // swallowed.
        try {
            this.clsControlWidget = clsControlWidget;
            this.callbackListener = callbackListener;
            this.mapControlData = mapControlData;
            Intent contactIntent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
            // setType overwrites the data URI given to the Intent constructor, so the picker is
            // chosen by the phone content type alone.
            contactIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            context.startActivityForResult(contactIntent, 203);
            context.setPhoneContactListener(context.getCoreFragment().getEventHandler());
        } catch (Exception e) {
            LOGHB.e(LOG, " showPhoneContactList " + e.getMessage());
        }
    }

    /**
     * @param callbackListener
     * @description : Show PhoneContact List
     */
    public void showPhoneContactList(CITCoreActivity context,
                                     IHBContactsListener callbackListener) {
        // Same picker launch, but the widget and control-map fields keep the values from an
        // earlier call because only the listener comes from the arguments.
        try {
            this.clsControlWidget = clsControlWidget;
            this.callbackListener = callbackListener;
            this.mapControlData = mapControlData;
            Intent contactIntent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
            contactIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            context.startActivityForResult(contactIntent, 203);
            context.setPhoneContactListener(context.getCoreFragment().getEventHandler());
        } catch (Exception e) {
            LOGHB.e(LOG, " showPhoneContactList " + e.getMessage());
        }
    }

    /**
     * @param mapContactData
     * @param isAdd
     * @description : Do Action For Button
     */
    public boolean doPhoneContactAction(CITCoreActivity context,
                                        LinkedHashMap<String, Object> mapContactData,
                                        boolean isAdd) {
        // Decides between silent provider writes and the system editor from the
        // "edit_with_default_UI" flag, which defaults to true when absent. It returns that flag,
        // so true means the editor was to be launched and false means a direct write was done.
        // Exceptions are logged and the flag is still returned.
        boolean isDefaultUI = true;
        try {
            if (mapContactData.containsKey("edit_with_default_UI")) {
                String editWithDefaultUI = String.valueOf(mapContactData.get("edit_with_default_UI"));
                // A present but null value arrives here as the text "null", because
                // String.valueOf(Object) maps null to "null".
                isDefaultUI = CommonUtils.getBooleanValue(editWithDefaultUI);
            }

            // Silent path: adding inserts a new raw contact and data rows; editing updates the
            // rows of an existing contact found by id or search.
            if (!isDefaultUI) {
                if (isAdd) {
                    createContact(mapContactData);
                } else {
                    updateContactSilently(true, mapContactData);
                }
            } else {
                Intent intent = null;
                if (isAdd) {
                    intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
                } else {
                    intent = new Intent(Intent.ACTION_EDIT);
                }
                // Setting the type after building an ACTION_EDIT intent is needed for the editor
                // to resolve; for edits, the contact URI is set later with setData.
                intent.setType(ContactsContract.Contacts.CONTENT_TYPE);

                // For edits this also resolves the contact id and stores it in the "id" extra,
                // which is read back on the next line; for adds that extra is absent and contactId
                // stays null.
                intent = getIntentWithData(!isAdd, intent, mapContactData);
                String contactId = intent.getStringExtra("id");
                byte[] contactImage = null;
                if (mapContactData.containsKey("CONTACT_IMAGE")) {
                    // The image value is treated as a file path and decoded at screen size; a path
                    // that cannot be decoded just leaves the photo out.
                    Bitmap bitmap = CommonUtils.decodeFile(String.valueOf(mapContactData.get("CONTACT_IMAGE")), reqWidth, reqHeight);
                    if (bitmap != null) {
                        contactImage = convertBitmapToByteArray(bitmap);
                    }
                }

                if (!isAdd) {
                    // Long.parseLong throws when the id lookup found nothing (""), so an edit with
                    // no matching contact falls into the catch and launches no editor.
                    Uri contactUri = ContentUris.withAppendedId(
                            ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));
                    intent.setData(contactUri);
                }

                // Asks the contacts editor to close itself after saving so control returns to this
                // app; the check limits this to API level 14 and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    intent.putExtra("finishActivityOnSaveCompleted",
                            true);

                }

                //Image
                ArrayList<ContentValues> data = null;
                // Photos cannot be passed as a simple extra, so a single photo data row is put
                // into the Insert.DATA list for the editor to store.
                if (contactImage != null) {
                    data = new ArrayList<ContentValues>();
                    ContentValues row4 = new ContentValues();
                    row4.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
                    row4.put(ContactsContract.CommonDataKinds.Photo.PHOTO, contactImage);
                    data.add(row4);
                }

                if (data != null) {
                    intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data);
                }

                // Request code 200 marks an insert and 201 an edit when the result comes back
                // through the registered phone contact listener.
                if (isAdd) {
                    context.startActivityForResult(intent, 200);
                } else {
                    context.startActivityForResult(intent, 201);
                }
                context.setPhoneContactListener(context.getCoreFragment().getEventHandler());
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " PhoneContact ", e.getMessage());
        }
        return isDefaultUI;
    }

    /**
     * Queries every aggregated contact sorted by display name ascending and turns each row into a
     * JSON object via getContactJSON. The objects are wrapped by CITResponseHelper with a success
     * flag, a message and a "count" setting. Returns "" if the cursor is null or building the
     * response throws.
     */
    private String getContacts() {
        CITResponseHelper citResponseHelper = null;
        JSONArray outputList = new JSONArray();
        try {
            // With a null projection every column comes back, which getContactJSON relies on for
            // display name and the "photo_uri" and "photo_thumb_uri" columns.
            Cursor cursor = contentResolver.query(CONTACTS_URI, null, null, null,
                    ContactsContract.Contacts.DISPLAY_NAME + " ASC");
            int totalContact = 0;

            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        // count is the cursor's row count taken before the loop; an exception
                        // midway stops the loop but leaves this total unchanged.
                        totalContact = cursor.getCount();
                        do {
                            JSONObject map = getContactJSON(cursor);
                            if (map != null) {
                                outputList.put(map);
                            }
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                cursor.close();

                // An empty address book still yields a full response, flagged false with count "0"
                // and an empty data array, rather than the "" used for query failure.
                if (outputList.length() > 0) {
                    citResponseHelper = CITResponseHelper.make(true);
                    citResponseHelper.setMessage("Contact found successfully!");
                    citResponseHelper.setSettingValue("count", "" + totalContact);
                    citResponseHelper.setData(outputList);
                } else {
                        citResponseHelper = CITResponseHelper.make(false);
                        citResponseHelper.setMessage("No contacts found!");
                        citResponseHelper.setSettingValue("count", "" + totalContact);
                        citResponseHelper.setData(outputList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return citResponseHelper != null ? citResponseHelper.buildResponse() : "";
    }

    /**
     * @param contentUri
     * @return
     * @description : Image Path
     */
    public String getRealPathFromURI(Uri contentUri) {
        // Looks up the media DATA column for a content URI and returns it from the first row.
        // Returns null only when the query gives no cursor; a column missing from the result
        // throws from getColumnIndexOrThrow.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = contentResolver.query(contentUri, proj, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            cursor.close();
        }
    }

    /**
     * Deletes the aggregated contact whose id is appended to the Contacts URI. Returns true only
     * when the provider reports at least one row deleted; exceptions leave the count at 0 and give
     * false.
     */
    public boolean deleteContact(String ContactId) {
        boolean flag = false;
        int deleteRowsCount = 0;
        try {
            Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, ContactId);
            deleteRowsCount = contentResolver.delete(uri, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (deleteRowsCount > 0) {
            flag = true;
        }

        return flag;
    }

    /**
     * @param map       : Size Should not be 0
     * @param ContactId
     * @return : TRUE If updated
     * @description : Updates only the non-empty values of the map
     */
    public boolean updateContact(LinkedHashMap<String, String> map, String ContactId) {
        // Updates existing data rows of the given contact for each non-empty value among the keys
        // "full_name", "Company", "CONTACT_EMAIL", "MOBILE_NUMBER" and "CONTACT_IMAGE". It never
        // inserts, so a kind the contact lacks stays absent. Returns true once applyBatch returns
        // without throwing, even when no operation was built or no row matched. Any exception
        // gives false.
        boolean flag = false;
        if (map != null && map.size() > 0) {
            String name = map.get("full_name");
            String companyName = map.get("Company");
            String email = map.get("CONTACT_EMAIL");
            String number = map.get("MOBILE_NUMBER");
            String photoPath = map.get("CONTACT_IMAGE");
            try {
                // Matching on contact id and MIME type updates every row of that kind across all
                // raw contacts of the contact, so a contact with two numbers gets both set to the
                // new one.
                String where = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
                String[] emailParams = new String[]{ContactId, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE};
                String[] nameParams = new String[]{ContactId, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE};
                String[] numParams = new String[]{ContactId, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE};
                String[] companyParams = new String[]{ContactId, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE};
                String[] photoParams = new String[]{ContactId, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE};

                ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

                // Email and number are written only when they pass the regexes below; an invalid
                // value is skipped silently and the others are still applied.
                if (!TextUtils.isEmpty(email) && isEmailValid(email)) {
                    ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                            .withSelection(where, emailParams)
                            .withValue(ContactsContract.CommonDataKinds.Email.DATA, email).build());
                }

                if (!TextUtils.isEmpty(name)) {
                    ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                            .withSelection(where, nameParams)
                            .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name).build());
                }

                if (!TextUtils.isEmpty(number) && isPhoneNumberValid(number)) {
                    ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                            .withSelection(where, numParams)
                            .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number).build());
                }

                if (!TextUtils.isEmpty(companyName)) {
                    ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                            .withSelection(where, companyParams)
                            .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, companyName).build());
                }

                if (!TextUtils.isEmpty(photoPath)) {
                    // The photo value is a file path decoded at screen size and stored as PNG
                    // bytes; a path that does not decode drops only the photo update.
                    Bitmap bitmap = CommonUtils.decodeFile(photoPath, reqWidth, reqHeight);
                    if (bitmap != null) {
                        byte[] data = convertBitmapToByteArray(bitmap);
                        ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                                .withSelection(where, photoParams)
                                .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, data).build());
                    }
                }


                // All operations run in one batch call; an exception here lands in the empty
                // catch, leaving flag false.
                contentResolver.applyBatch(ContactsContract.AUTHORITY, ops);

                flag = true;
            } catch (Exception e) {
            }

        }

        return flag;
    }

    /**
     * @param contactName : can be empty but not null
     * @return : Contact Id
     */
    public String getContactId(String contactName, String phoneNumber, String emailID) {
        //initialise the blank string, we use this string later with the query.
        String contactId = "";
        // Finds a contact id by display name, number or email, combining the given values with OR.
        // Empty values add no clause. The query targets phone data rows unless only an email is
        // given, in which case it targets email rows. Returns the CONTACT_ID of the first matching
        // row, or "" when nothing matches or the query throws.
        Cursor cursor = null;
        try {
            Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            StringBuilder sb = new StringBuilder();
            String wherValues = "";
            // Each clause after the first begins with "OR ", and each value is prefixed with the
            // separator, so selection clauses and arguments stay in the same order: name, number,
            // email.
            if (!TextUtils.isEmpty(contactName)) {
                sb.append(ContactsContract.Contacts.DISPLAY_NAME + " =? ");
                wherValues += COMPARE_PATTERN + contactName;
            }

            if (!TextUtils.isEmpty(phoneNumber)) {
                sb.append("OR " + ContactsContract.CommonDataKinds.Phone.NUMBER + " =? ");
                wherValues += COMPARE_PATTERN + phoneNumber;
            }

            // With a name or number present, the email clause joins the phone-data query; only an
            // email on its own switches to the email data table.
            if (!TextUtils.isEmpty(emailID) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)) {
                if (TextUtils.isEmpty(phoneNumber) && TextUtils.isEmpty(contactName)) {
                    uri = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
                }

                sb.append("OR " + ContactsContract.CommonDataKinds.Email.DATA + " =? ");
                wherValues += COMPARE_PATTERN + emailID;
            }

            // Drops a leading "OR " when the name was empty, e.g. "OR X =? " has trimmed length 8,
            // and substring(3, 8) gives "X =?". With all three values empty the selection stays ""
            // and the query runs unfiltered.
            if (!TextUtils.isEmpty(sb.toString()) && sb.toString().startsWith("OR")) {
                sb = new StringBuilder(sb.substring(3, sb.toString().trim().length()));
            }

            String whereName = sb.toString();

            //the String array holding our parameters
            String whereNameParams[] = StringUtils.split(COMPARE_PATTERN, wherValues, true);

            // The first row only decides the result, so several contacts sharing a name or number
            // resolve to whichever the provider returns first.
            cursor = contentResolver.query(uri, null, whereName, whereNameParams, null);
            if (cursor != null) {
                //Get contact ID
                if (cursor.moveToFirst()) {
                    // Phone and email data rows expose the contact's id as CONTACT_ID, unlike the
                    // Contacts table used in searchContactByName.
                    String idColumn = ContactsContract.Data.CONTACT_ID;
                    int index = cursor.getColumnIndex(idColumn);
                    if (index != -1) {
                        contactId = cursor.getString(index);
                    }
                }

            }
        } catch (Exception es) {
            LOGHB.e(LOG, es.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return contactId;
    }

    /**
     * Exact, case-sensitive match on display name in the Contacts table; returns the first match's
     * id, or "" when none is found or the query throws.
     */
    public String searchContactByName(String name) {
        String contactId = "";
        Cursor cursor = null;
        try {
            Uri uri = ContactsContract.Contacts.CONTENT_URI;

            //declare the String for where clause
            String whereName = ContactsContract.Contacts.DISPLAY_NAME + " =? ";

            //the String array holding our parameters
            String whereNameParams[] = new String[]{name};
            cursor = contentResolver.query(uri, null, whereName, whereNameParams, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Contacts rows carry their own id in "_id", so the contact id is read from
                    // that column here.
                    String idColumn = ContactUtility.CONTACT_ID;
                    int index = cursor.getColumnIndex(idColumn);
                    if (index != -1) {
                        contactId = cursor.getString(index);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return contactId;
    }

    /**
     * Exact match on the email data column of email rows; returns the owning contact's id from the
     * first match, or "".
     */
    public String searchContactByEmail(String email) {
        String contactId = "";
        Cursor cursor = null;
        try {
            Uri uri = ContactsContract.CommonDataKinds.Email.CONTENT_URI;

            //declare the String for where clause
            String whereName = ContactsContract.CommonDataKinds.Email.DATA + " =? ";

            //the String array holding our parameters
            String whereNameParams[] = new String[]{email};
            cursor = contentResolver.query(uri, null, whereName, whereNameParams, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String idColumn = ContactsContract.Data.CONTACT_ID;
                    int index = cursor.getColumnIndex(idColumn);
                    if (index != -1) {
                        contactId = cursor.getString(index);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return contactId;
    }

    /**
     * Exact match on the stored number text, so "555-1234" does not match a stored "5551234";
     * returns the first owning contact id, or "".
     */
    public String searchContactByNumber(String phoneNumber) {
        String contactId = "";
        Cursor cursor = null;
        try {
            Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

            //declare the String for where clause
            String whereName = ContactsContract.CommonDataKinds.Phone.NUMBER + " =? ";

            //the String array holding our parameters
            String whereNameParams[] = new String[]{phoneNumber};
            cursor = contentResolver.query(uri, null, whereName, whereNameParams, null);
            if (cursor != null) {
                //Get contact ID
                if (cursor.moveToFirst()) {
                    String idColumn = ContactsContract.Data.CONTACT_ID;
                    int index = cursor.getColumnIndex(idColumn);
                    if (index != -1) {
                        contactId = cursor.getString(index);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return contactId;
    }

    /**
     * @param phoneNumber
     * @return
     * @description : Check Contact Exists or not
     */
    public boolean isContactExists(String phoneNumber) {
        // Uses the PhoneLookup filter URI, which matches numbers the way the contacts provider
        // does rather than by exact text; returns true when any row comes back.
        Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(phoneNumber));

        // Only three columns are requested because existence is decided by the presence of a row
        // alone.
        final String[] mPhoneNumberProjection = new String[]{
                ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.NUMBER, ContactsContract.PhoneLookup.DISPLAY_NAME
        };

        Cursor cur = contentResolver.query(lookupUri, mPhoneNumberProjection, null, null, null);
        try {
            if (cur.moveToFirst()) {
                return true;
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return false;
    }

    /**
     * @param contactId
     * @return : Full address
     * @description : Get Full Address
     */
    public JSONObject getAddress(String contactId) {
        // Collects the contact's postal rows into one JSON object with City, Country, State,
        // Street, ZIP, CountryCode and a combined Address. With several addresses the loop
        // overwrites the keys, so the last row wins. No rows give an empty object.
        JSONObject json = new JSONObject();
        // The id is concatenated into the selection text instead of passed as an argument, so it
        // has to be a plain numeric id.
        String orgWhere = ContactsContract.Data.CONTACT_ID + "=" + contactId;
        Uri postal_uri = ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI;
        Cursor cursor = contentResolver.query(postal_uri, null, orgWhere, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {

                do {
                    String street = cursor.getString(cursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
                    String city = cursor.getString(cursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
                    String country = cursor.getString(cursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));
                    String state = cursor.getString(cursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
                    String zip = cursor.getString(cursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));


                    try {
                        json.put("City", city);
                        json.put("Country", country);
                        json.put("State", state);
                        json.put("Street", street);
                        json.put("ZIP", zip);
                        // The postal country column holds the country's name or its code.
                        json.put("CountryCode", country);
                        // Joins the five parts with single spaces; a null part shows up as the
                        // text "null", e.g. street "1 Main" with a null state gives "1 Main
                        // Springfield null UK 123".
                        json.put("Address", street + " " + city + " " + state + " " + country + " " + zip);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return json;
    }

    /**
     * Returns the COMPANY value of the first organization row for the contact, or "" when there is
     * none or the query throws.
     */
    private String getCompanyName(String contactId) {
        Cursor nameCur = null;
        String companyName = "";
        try {
            String whereName = ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.Data.CONTACT_ID + " = ?";
            String[] whereNameParams = new String[]{ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE, String.valueOf(contactId)};
            nameCur = contentResolver.query(ContactsContract.Data.CONTENT_URI, null, whereName, whereNameParams, null);
            if (nameCur != null && nameCur.moveToFirst()) {
                int col = nameCur.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY);
                companyName = nameCur.getString(col);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (nameCur != null)
                nameCur.close();
        }
        return companyName;
    }

    /**
     * Returns the number from the first phone row for the contact, whatever its type, or "" when
     * the contact has no numbers.
     */
    private String getMobileNumber(String contactId) {
        Cursor nameCur = null;
        String mobileNumber = "";
        try {
            String whereName = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?";
            String[] whereNameParams = new String[]{String.valueOf(contactId)};
            nameCur = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, whereName, whereNameParams, null);
            if (nameCur != null && nameCur.moveToFirst()) {
                int col = nameCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                mobileNumber = nameCur.getString(col);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (nameCur != null)
                nameCur.close();
        }
        return mobileNumber;
    }

    /**
     * @param contactId
     * @return
     * @description :Get Phone Email
     */
    private String getEmailAddress(String contactId) {
        // Returns the first email address on the contact, or "" when none exists or the query
        // throws.
        Cursor nameCur = null;
        String emailAddress = "";
        try {
            String whereName = ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?";
            String[] whereNameParams = new String[]{String.valueOf(contactId)};
            nameCur = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, whereName, whereNameParams, null);
            if (nameCur != null && nameCur.moveToFirst()) {
                emailAddress = nameCur.getString(nameCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (nameCur != null)
                nameCur.close();
        }
        return emailAddress;
    }

    /**
     * Encodes as PNG, so the quality argument of 100 has no effect and the bytes are lossless.
     * Returns null for a null bitmap or when compression throws.
     */
    private byte[] convertBitmapToByteArray(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        byte[] data = null;

        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            data = stream.toByteArray();
        } catch (Exception e) {
        }

        return data;
    }

    /**
     * @param email
     * @return : TRUE If Valid EmailId
     * @description : To Validate Email
     */
    private boolean isEmailValid(String email) {
        // Whole-string match against a simple address pattern; returns false for anything that
        // does not match.
        CharSequence inputStr = email;
        boolean isValid = false;
        try {
            String expression = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}"
                    + "\\@"
                    + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}"
                    + "(" + "\\." + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+";
            Pattern pattern = Pattern.compile(expression);
            Matcher matcher = pattern.matcher(inputStr);
            isValid = matcher.matches();
        } catch (Exception e) {
        }

        return isValid;
    }

    /**
     * @param phoneNumber
     * @return : TRUE if Phone Valid
     * @description : To Validate Phone Number
     */
    private boolean isPhoneNumberValid(String phoneNumber) {
        // Whole-string match allowing an optional "+digits" prefix, an optional "(digits)" group,
        // then a body that starts and ends with a digit.
        CharSequence inputStr = phoneNumber;
        boolean isValid = false;
        try {
            // The body needs at least four characters, so "+1 (555) 123-4567" is valid (prefix "+1
            // ", group "(555) ", body "123-4567") while "123" is not.
            String expression = "(\\+[0-9]+[\\- \\.]*)?"
                    + "(\\([0-9]+\\)[\\- \\.]*)?"
                    + "([0-9][0-9\\- \\.][0-9\\- \\.]+[0-9])";
            Pattern pattern = Pattern.compile(expression);
            Matcher matcher = pattern.matcher(inputStr);
            isValid = matcher.matches();
        } catch (Exception e) {
        }

        return isValid;
    }

    /**
     * Turns one cursor row into a contact JSON object, running further queries per contact for
     * email, first number, company, names and address. A row without an id gives an empty object.
     * On an exception the object built so far is logged and still returned.
     */
    private JSONObject getContactJSON(Cursor cursor) {
        JSONObject map = new JSONObject();
        try {
            // The id comes from "_id", so this works for Contacts rows; for rows from other tables
            // the id column name must match.
            String contactId = cursor.getString(cursor.getColumnIndex(ContactUtility.CONTACT_ID));
            String contactName = null;
            int colIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            if (colIndex != -1) {
                contactName = cursor.getString(colIndex);
            }

            if (!TextUtils.isEmpty(contactId)) {
                map.put("PersonIndex", contactId);
                map.put("full_name", contactName != null ? contactName : "");

                String photo_uri = null;
                String photo_thumb_uri = null;

                // Photo columns are looked up by literal name and added only when the cursor has
                // them; a present but null value is still put into the map.
                colIndex = cursor.getColumnIndex("photo_uri");
                if (colIndex != -1) {

                    photo_uri = cursor.getString(colIndex);

                    map.put("OriginalImage", photo_uri);
                }

                colIndex = cursor.getColumnIndex("photo_thumb_uri");
                if (colIndex != -1) {
                    photo_thumb_uri = cursor.getString(colIndex);
                    map.put("CONTACT_IMAGE", photo_thumb_uri);
                }
                // The full-size photo is preferred, and the thumbnail is used only when photo_uri
                // is null. Either way, getBase64FromUri yields "" when nothing can be decoded.
                if (isImageBase64) {
                    if (photo_uri != null) {
                        map.put("base64EncodedImageString", getBase64FromUri(photo_uri));
                    } else {
                        map.put("base64EncodedImageString", getBase64FromUri(photo_thumb_uri));
                    }

                }

                // Each of these helpers runs its own provider query, so building one contact costs
                // several round trips; together they fill "Email", "phone_first" and "Company".
                map.put("Email", getEmailAddress(contactId));
                map.put("phone_first", getMobileNumber(contactId));
                map.put("Company", getCompanyName(contactId));


                //Name
                ContactDetails clsContactDetails = new ContactDetails();
                // Fills first, middle and last names from the structured-name rows; each stays ""
                // when the contact has no such row.
                clsContactDetails = getContactNames(contactId, clsContactDetails);
                map.put("first", clsContactDetails.firstName);
                map.put("last", clsContactDetails.lastName);
                map.put("Middle", clsContactDetails.middleName);


                JSONObject addressJSON = getAddress(contactId);
                map.put("address_first", addressJSON);


                // Only cursors over phone data, such as a picked phone row passed to
                // getContactDetails, have a number column; rows from the Contacts table skip
                // "Phone".
                colIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                if (colIndex != -1) {
                    map.put("Phone", cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                }
                map.put("Company", getCompanyName(contactId));


                // Copies the combined address text to the top level; when the contact has no
                // address, opt returns null and the "Address" key ends up absent.
                map.put("Address", addressJSON.opt("Address"));
            }
        } catch (Exception e) {
            LOGHB.e("Phone Contact", "Error in getting phone contact detail " + map);
        }

        return map;
    }

    /**
     * Decodes an image file at full size and returns it as base64 JPEG at quality 100. Returns ""
     * for an empty path, an undecodable file or any exception.
     */
    public static String getBase64(String filePath) {
        try {
            String encodeImage = "";
            if (!TextUtils.isEmpty(filePath)) {
                Bitmap bm = BitmapFactory.decodeFile(filePath);
                if (bm != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] b = baos.toByteArray();
                    // Base64.DEFAULT inserts line breaks every 76 characters, so the text is
                    // multi-line.
                    encodeImage = Base64.encodeToString(b, Base64.DEFAULT);
                    return encodeImage;
                } else {
                    return "";
                }
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Same encoding as getBase64, but reads the image through the content resolver, since contact
     * photo values are content URIs rather than file paths.
     */
    private String getBase64FromUri(String uriString) {
        // Empty or null input returns "" without touching the resolver.
        if (TextUtils.isEmpty(uriString)) {
            return "";
        }
        InputStream in = null;
        try {
            in = contentResolver.openInputStream(Uri.parse(uriString));
            Bitmap bm = BitmapFactory.decodeStream(in);
            // decodeStream gives null for data that is not an image, which is reported as "" just
            // like an I/O failure.
            if (bm == null) {
                return "";
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * @param isEdit
     * @param intent
     * @param mapContactData
     * @return
     * @description : Get Intent With Data
     */
    private Intent getIntentWithData(boolean isEdit, Intent intent, LinkedHashMap<String, Object> mapContactData) {
        // Copies the contact fields from the map into the editor intent extras, and for edits also
        // stores the target contact id in the "id" extra. Returns the same intent it was given.
        String contactName = "";
        String contactId = "";
        String mobileNumber = "";
        String emailID = "";
        String contactAddress;

        StringBuilder sb = null;
        // The name parts build the display name: FIRST_NAME "Ann" and LAST_NAME "Lee" give "Ann
        // Lee", and LAST_NAME alone gives "Lee".
        if (mapContactData.containsKey("FIRST_NAME")) {
            String fName = String.valueOf(mapContactData.get("FIRST_NAME"));
            sb = new StringBuilder();
            sb.append(fName);
            intent.putExtra(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, fName);
        }

        if (mapContactData.containsKey("LAST_NAME")) {
            String lName = String.valueOf(mapContactData.get("LAST_NAME"));
            if (sb == null) {
                sb = new StringBuilder();
            } else {
                sb.append(" ");
            }
            sb.append(lName);
            intent.putExtra(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, lName);
        }

        // The combined name is also used as the search key when the edit target must be found by
        // getContactId.
        if (sb != null) {
            contactName = sb.toString().trim();
            intent.putExtra(ContactsContract.Intents.Insert.NAME, contactName);
        }

        if (mapContactData.containsKey("CONTACT_EMAIL")) {
            emailID = String.valueOf(mapContactData.get("CONTACT_EMAIL"));
            intent.putExtra(ContactsContract.Intents.Insert.EMAIL, emailID);
        }

        if (mapContactData.containsKey("MOBILE_NUMBER")) {
            mobileNumber = String.valueOf(mapContactData.get("MOBILE_NUMBER"));
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, mobileNumber);
        }

        // The address is passed as one unstructured postal string.
        if (mapContactData.containsKey("CONTACT_ADDRESS")) {
            contactAddress = String.valueOf(mapContactData.get("CONTACT_ADDRESS"));
            intent.putExtra(ContactsContract.Intents.Insert.POSTAL, contactAddress);
        }

        if (isEdit) {
            if (mapContactData.containsKey("CONTACT_NAME_OR_INDEX")) {
                contactId = String.valueOf(mapContactData.get("CONTACT_NAME_OR_INDEX"));
            }

            // An explicit index wins; otherwise the contact is searched by name, number and email,
            // and "" is stored when no contact matches.
            if (TextUtils.isEmpty(contactId)) {
                //Search Contact Id
                contactId = getContactId(contactName, mobileNumber, emailID);
            }
            intent.putExtra("id", contactId);
        }

        return intent;
    }

    /**
     * @param isEdit
     * @param mapContactData Update Contact Without UI
     */
    private void updateContactSilently(boolean isEdit, LinkedHashMap<String, Object> mapContactData) {
        // Writes changes straight to an existing contact with no UI: resolves the id from
        // CONTACT_NAME_OR_INDEX or by search, then updates each kind of data row for which a value
        // was given. Data updates only touch rows that already exist. Exceptions other than the
        // two caught around applyBatch propagate to the caller.
        String contactName = "";
        String contactId = "";
        String mobileNumber = "";
        String emailID = "";
        String contactAddress = null;
        String firstName = "";
        String lastName = "";

        StringBuilder sb = null;
        if (mapContactData.containsKey("FIRST_NAME")) {
            firstName = String.valueOf(mapContactData.get("FIRST_NAME"));
            sb = new StringBuilder();
            sb.append(firstName);
        }

        if (mapContactData.containsKey("LAST_NAME")) {
            lastName = String.valueOf(mapContactData.get("LAST_NAME"));
            if (sb == null) {
                sb = new StringBuilder();
            } else {
                sb.append(" ");
            }
            sb.append(lastName);
        }

        if (sb != null) {
            contactName = sb.toString().trim();
        }

        if (mapContactData.containsKey("CONTACT_EMAIL")) {
            emailID = String.valueOf(mapContactData.get("CONTACT_EMAIL"));
        }

        if (mapContactData.containsKey("MOBILE_NUMBER")) {
            mobileNumber = String.valueOf(mapContactData.get("MOBILE_NUMBER"));
        }

        if (mapContactData.containsKey("CONTACT_ADDRESS")) {
            contactAddress = String.valueOf(mapContactData.get("CONTACT_ADDRESS"));
        }


        // doPhoneContactAction always passes true here, so the id is always resolved; with false
        // it would stay "" and parsing it below would throw.
        if (isEdit) {
            if (mapContactData.containsKey("CONTACT_NAME_OR_INDEX")) {
                contactId = String.valueOf(mapContactData.get("CONTACT_NAME_OR_INDEX"));
            }

            if (TextUtils.isEmpty(contactId)) {
                //Search Contact Id
                contactId = getContactId(contactName, mobileNumber, emailID);
            }
        }

        // The photo is decoded from a file path at screen size and stored as PNG bytes; a failed
        // decode leaves the photo row untouched.
        byte[] contactImage = null;
        if (mapContactData.containsKey("CONTACT_IMAGE")) {
            Bitmap bitmap = CommonUtils.decodeFile(String.valueOf(mapContactData.get("CONTACT_IMAGE")), reqWidth, reqHeight);
            if (bitmap != null) {
                contactImage = convertBitmapToByteArray(bitmap);
            }
        }

        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        // Clears the account type and name on every raw contact of this contact; it runs first in
        // the same batch as the data updates.
        ops.add(ContentProviderOperation.newUpdate(ContactsContract.RawContacts.CONTENT_URI).withSelection(ContactsContract.RawContacts.CONTACT_ID + " = ?", new String[]{contactId.trim()}).withValue(
                ContactsContract.RawContacts.ACCOUNT_TYPE,
                null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());


        // Integer.parseInt throws on an empty or non-numeric id, so a failed search stops here
        // before any batch runs, and doPhoneContactAction catches the exception.
        int id = Integer.parseInt(contactId.trim());
        // Every data update below matches on contact id plus MIME type, so all rows of that kind
        // for the contact change together.
        String dataWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";

        // Display, given and family names are separate updates to the same structured-name rows;
        // each runs only for a non-empty value, so an absent part keeps its stored value.
        if (!TextUtils.isEmpty(contactName)) {
            ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI).withSelection(dataWhere, new String[]{String.valueOf(id), ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE})
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(
                            ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                            contactName).build());
        }

        if (!TextUtils.isEmpty(firstName)) {
            ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI).withSelection(dataWhere, new String[]{String.valueOf(id), ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE})
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(
                            ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                            firstName).build());
        }

        if (!TextUtils.isEmpty(lastName)) {
            ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI).withSelection(dataWhere, new String[]{String.valueOf(id), ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE})
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(
                            ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
                            lastName).build());
        }

        // The number is written only when it passes isPhoneNumberValid, and is marked as mobile;
        // an invalid number is skipped without error.
        if (!TextUtils.isEmpty(mobileNumber) && isPhoneNumberValid(mobileNumber)) {
            ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI).withSelection(dataWhere, new String[]{String.valueOf(id), ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE})
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, mobileNumber)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE).build());
        }

        // Phone.TYPE and Email.TYPE name the same shared type column of a data row, so this marks
        // the email as a work address.
        if (!TextUtils.isEmpty(emailID) && isEmailValid(emailID)) {
            ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI).withSelection(dataWhere, new String[]{String.valueOf(id), ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE})
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Email.DATA,
                            emailID)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                            ContactsContract.CommonDataKinds.Email.TYPE_WORK).build());
        }

        // The whole address string goes into FORMATTED_ADDRESS with type work; the structured
        // street and city columns are not set.
        if (!TextUtils.isEmpty(contactAddress)) {
            ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI).withSelection(dataWhere, new String[]{String.valueOf(id), ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE})
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                    .withValue(
                            ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS,
                            contactAddress)
                    .withValue(
                            ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
                            ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK).build());
        }


        if (contactImage != null) {
            ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI).withSelection(dataWhere, new String[]{String.valueOf(id), ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE})
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, contactImage)
                    .build());
        }

        // Only RemoteException and OperationApplicationException are caught and printed; the
        // result array is logged through its default toString.
        try {
            ContentProviderResult[] results = contentResolver.applyBatch(ContactsContract.AUTHORITY, ops);
            LOGHB.i("Phone Contact Edit Result", ">>" + results);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param mapContactData create contact.
     * @return true if success else false
     */
    private boolean createContact(LinkedHashMap<String, Object> mapContactData) {
        // Inserts a new local contact: one raw contact with no account, then data rows for name,
        // number, email, address and photo when present. Returns true once applyBatch returns
        // without throwing; a null or empty map, or any exception, gives false.
        boolean isContactAdded = false;
        if (mapContactData != null && mapContactData.size() > 0) {
            String contactName = "";
            String mobileNumber = "";
            String emailID = "";
            String contactAddress = null;
            String firstName = "";
            String lastName = "";

            StringBuilder sb = null;
            if (mapContactData.containsKey("FIRST_NAME")) {
                firstName = String.valueOf(mapContactData.get("FIRST_NAME"));
                sb = new StringBuilder();
                sb.append(firstName);
            }

            if (mapContactData.containsKey("LAST_NAME")) {
                lastName = String.valueOf(mapContactData.get("LAST_NAME"));
                if (sb == null) {
                    sb = new StringBuilder();
                } else {
                    sb.append(" ");
                }
                sb.append(lastName);
            }

            if (sb != null) {
                contactName = sb.toString().trim();
            }

            if (mapContactData.containsKey("CONTACT_EMAIL")) {
                emailID = String.valueOf(mapContactData.get("CONTACT_EMAIL"));
            }

            if (mapContactData.containsKey("MOBILE_NUMBER")) {
                mobileNumber = String.valueOf(mapContactData.get("MOBILE_NUMBER"));
            }

            if (mapContactData.containsKey("CONTACT_ADDRESS")) {
                contactAddress = String.valueOf(mapContactData.get("CONTACT_ADDRESS"));
            }


            byte[] contactImage = null;
            if (mapContactData.containsKey("CONTACT_IMAGE")) {
                Bitmap bitmap = CommonUtils.decodeFile(String.valueOf(mapContactData.get("CONTACT_IMAGE")), reqWidth, reqHeight);
                if (bitmap != null) {
                    contactImage = convertBitmapToByteArray(bitmap);
                }
            }

            try {
                ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

                // This insert must stay at index 0 because every data insert below takes its raw
                // contact id from result 0 through a back reference.
                ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI).withValue(
                        ContactsContract.RawContacts.ACCOUNT_TYPE,
                        null)
                        .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                        .build());

                // Builds one structured-name row and fills only the non-empty name parts.
                ContentProviderOperation.Builder nameOp = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.RawContacts.Data.RAW_CONTACT_ID, 0)
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
                if (!TextUtils.isEmpty(contactName)) {
                    nameOp.withValue(
                            ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                            contactName);
                }

                if (!TextUtils.isEmpty(firstName)) {
                    nameOp.withValue(
                            ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                            firstName);
                }

                if (!TextUtils.isEmpty(lastName)) {
                    nameOp.withValue(
                            ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
                            lastName);
                }

                // The name row is added only when at least one part is non-empty, so a contact
                // created from only a number gets no name row.
                if (!TextUtils.isEmpty(contactName) || !TextUtils.isEmpty(firstName) || !TextUtils.isEmpty(lastName)) {
                    ops.add(nameOp.build());
                }

                // Unlike the update paths, the number and email are stored without regex
                // validation.
                if (!TextUtils.isEmpty(mobileNumber)) {
                    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.RawContacts.Data.RAW_CONTACT_ID, 0)
                            .withValue(
                                    ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, mobileNumber)
                            .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE).build());
                }

                if (!TextUtils.isEmpty(emailID)) {
                    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.RawContacts.Data.RAW_CONTACT_ID, 0)
                            .withValue(
                                    ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Email.DATA,
                                    emailID)
                            .withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                                    ContactsContract.CommonDataKinds.Email.TYPE_WORK).build());
                }

                if (!TextUtils.isEmpty(contactAddress)) {
                    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.RawContacts.Data.RAW_CONTACT_ID, 0)
                            .withValue(
                                    ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS,
                                    contactAddress)
                            .withValue(
                                    ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
                                    ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK).build());
                }


                // The photo row is added only when the image path decoded to a bitmap and
                // compressed successfully.
                if (contactImage != null) {
                    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.RawContacts.Data.RAW_CONTACT_ID, 0)
                            .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, contactImage)
                            .build());
                }

                // The batch runs as one call, and a failing operation raises
                // OperationApplicationException into the empty catch, leaving isContactAdded
                // false.
                ContentProviderResult[] results = contentResolver.applyBatch(ContactsContract.AUTHORITY, ops);
                isContactAdded = true;
                LOGHB.i("Phone Contact Edit Result", ">>" + results);
            } catch (Exception e) {
            }
        }

        return isContactAdded;
    }

    /**
     * @param contactUri : Contact Uri from phone list
     * @return :Get Contact Details ArrayList
     */
    public ArrayList<Object> getContactDetails(Uri contactUri) {
        // Converts each row of the given URI, typically one returned by the picker, into a map
        // through getContactJSON and a Jackson round-trip. Returns an empty list when the cursor
        // is null or empty.
        ArrayList<Object> outputList = new ArrayList<Object>();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(contactUri, null, null, null, null);
            if (cursor != null) {
                // For an empty cursor moveToFirst leaves it after the last row, so the while loop
                // does not run.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    JSONObject jsonObject = getContactJSON(cursor);
                    // Reading the JSON text back as LinkedHashMap keeps key order and turns the
                    // nested address object into a nested map.
                    LinkedHashMap<String, Object> result = new ObjectMapper().readValue(jsonObject.toString(), LinkedHashMap.class);
                    outputList.add(result);
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            LOGHB.e(LOG + " getContactDetails ", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return outputList;
    }

    /**
     * @param clsContactDetails
     * @return : Contact Details Map Object
     */
    public LinkedHashMap<String, Object> contactDetailMap(ContactDetails clsContactDetails) {
        // Copies a ContactDetails into a map using the same keys getContactJSON emits, plus
        // "PhoneticFirstName". A null argument gives an empty map.
        LinkedHashMap<String, Object> parameterData = new LinkedHashMap<String, Object>();

        JSONArray arrContactData = new JSONArray();
        if (clsContactDetails != null) {
            parameterData.put("full_name", clsContactDetails.displayName);
            parameterData.put("first", clsContactDetails.firstName);
            parameterData.put("last", clsContactDetails.lastName);
            parameterData.put("Middle", clsContactDetails.middleName);
            parameterData.put("Company", clsContactDetails.companyName);
            parameterData.put("OriginalImage", clsContactDetails.OriginalImage);
            parameterData.put("CONTACT_IMAGE", clsContactDetails.ThumbNailImage);
            parameterData.put("PhoneticFirstName", clsContactDetails.PhoneticFirstName);
            parameterData.put("PersonIndex", clsContactDetails.PersonIndex);
            parameterData.put("Email", clsContactDetails.email);
            parameterData.put("phone_first", clsContactDetails.mobileNo);
            parameterData.put("address_first", clsContactDetails.address);
        }

        return parameterData;
    }

    /**
     * @param value
     * @return
     * @description : Make Map In Case Of Static
     */
    private LinkedHashMap<String, Object> getStaticMap(String value) {
        // Wraps a literal value as a map tagged with source_type "Static".
        LinkedHashMap<String, Object> mapStaticData = new LinkedHashMap<String, Object>();
        mapStaticData.put("source_type", "Static");
        mapStaticData.put("source_value", value);
        return mapStaticData;
    }

    /**
     * Fills first, middle, last and display name from the contact's structured-name rows, turning
     * null or empty values into "". Returns the same object it was given.
     */
    private ContactDetails getContactNames(String contact_ID, ContactDetails clsContactDetails) {
        Cursor nameCur = null;

        try {
            String whereName = ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.Data.CONTACT_ID + " = ?";
            String[] whereNameParams = new String[]{ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, contact_ID};
            // Rows are sorted by given name and each one overwrites the fields, so with several
            // name rows the one that sorts last wins.
            nameCur = contentResolver.query(ContactsContract.Data.CONTENT_URI, null, whereName, whereNameParams, ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME);
            // A null cursor throws here and is logged by the catch; the object keeps its ""
            // defaults.
            while (nameCur.moveToNext()) {
                clsContactDetails.firstName = !TextUtils.isEmpty(nameCur.getString(nameCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME))) ? nameCur.getString(nameCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME)) : "";
                clsContactDetails.middleName = !TextUtils.isEmpty(nameCur.getString(nameCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME))) ? nameCur.getString(nameCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME)) : "";
                clsContactDetails.lastName = !TextUtils.isEmpty(nameCur.getString(nameCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME))) ? nameCur.getString(nameCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME)) : "";
                clsContactDetails.displayName = !TextUtils.isEmpty(nameCur.getString(nameCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME))) ? nameCur.getString(nameCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME)) : "";
            }
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        } finally {
            if (nameCur != null) {
                nameCur.close();
            }
        }

        return clsContactDetails;
    }

    /**
     * Inner value holder whose fields all default to "". They are private but reachable from
     * ContactUtility; only the name fields are filled by the code shown.
     */
    public class ContactDetails {
        private String firstName = "";
        private String middleName = "";
        private String lastName = "";
        private String displayName = "";
        private String mobileNo = "";

        private String PhoneticFirstName = "";
        private String email = "";
        private String companyName = "";
        private String OriginalImage = "";

        private String address = "";
        private String PersonIndex = "";

        private String ThumbNailImage = "";
    }

    //Interface
    public interface IHBContactsListener {
        /**
         * Receives the background load result on the main thread: the raw JSON response text, its
         * parsed list, and the widget, request id, control map and input parameters from the
         * instance fields at finish time.
         */
        void onPhoneContactLoadedCallback(CITControl clsControlWidget, String requestId, String result, ArrayList<Object> listData, LinkedHashMap<String, Object> mapControlData, ArrayList<Object> inputParams);

        /**
         * Receives activity results for the picker (203), insert (200) and edit (201) launches,
         * once the activity forwards them to the registered listener.
         */
        void onPhoneContactCallback(int requestCode, int resultCode, Intent data);
    }
}
