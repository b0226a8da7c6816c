package lanronix.bmw.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import lanronix.bmw.util.Utility;

/**
 * A Message.
 */
public final class Message extends MessageContent implements MessageContent.MessageColumns,Parcelable {
    /**
     * The log tag for this class.
     */
    public static final String TAG = Utility.getTAG(Message.class);

    /**
     * Debug flag for this component. <b>DO NOT SUBMIT WITH TRUE</b>
     */
    public static final boolean DEBUG_MESSAGE = false;

    /**
     * The table name in the database for this content type.
     */
    public static final String TABLE_NAME = "Message";

    /**
     * The content:// URI for a particular message.
     */
    public static final Uri CONTENT_URI = Uri.parse(MessageContent.CONTENT_URI + "/message");

    /**
     * A sentinel instance indicating no message.
     */
    public static final Message NO_MESSAGE = new Message();

    public static final String MESSAGE_INFO = "message_info";

    /**
     * Delimiter between entries of a message dump string.
     */
    public static final char MESSAGE_STRING_DELIMITER = '\u0001';

    //填写密码的模示
    public static final int PASSWORD_MODE_NONE = 0; // No need to enter password
    public static final int PASSWORD_MODE_SIMPLE = 1; // only need to enter password.
    public static final int PASSWORD_MODE_STRONG = 2; // need to enter pattern then password.

    public static final String CURRENT_SESSION_ID = "message_session_id";

    /**
     * The projection used when restoring a message.
     */
    public static final String[] CONTENT_PROJECTION = {
        "_id", // 0
        "phone_number",   // 1
        "message_content",   // 2

        "is_voice_msg", // 3
        "userName",   // 4
        "time_stamp",   // 5
        "message_type", // 6
        "is_public_account", // 7
        "favoritesInfo",   // 8
        "pagesInfo" // 9
        };


    public Bitmap mAppIconBitmap;

    public String mPhoneNumber;
    public String mMessageContent;

    public int mIsVoiceMessage;

    public String mUserName;

    public int mTimeStamp;

    public int mMessageType;

    public String mFavoritesInfo;

    public int mIsPublicAccount;


    public String mPagesInfo;


    private static Message mInstance = null;

    @Override
    public int describeContents() {
        return 0;
    }
    public static synchronized Message getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new Message();
        }
        return mInstance;
    }

    // 重置共享实例
    public void clear(){
        synchronized(Message.class) {
            mInstance = new Message();
        }
    }


    /**
     * Creates an uninitialized Message.
     */
    public Message() {
    }

    /**
     * Restore a message from the database, given its unique id.
     */
    public static Message restoreMessageWithId(Context context, long id) {
        return MessageContent.restoreContentWithId(context, Message.class, CONTENT_URI, CONTENT_PROJECTION, id);
    }

    /**
     * Separate the dump string with specific delimiter.
     * This method is used to re-add to the list as an message string.
     */
    public static ArrayList<String> addMessageStringToList(String messageDumpString, ArrayList<String> messageList) {
        if(messageDumpString == null) {
            return messageList;
        }
        final int len = messageDumpString.length();
        int start = 0;
        int end = 0;
        while(start < len) {
            end = messageDumpString.indexOf(MESSAGE_STRING_DELIMITER, start);
            if(end < 0) { // Not found
                break;
            }
            messageList.add(messageDumpString.substring(start, end));
            start = end + 1;
        }
        return messageList;
    }


    /**
     * Initialize a message from the database.
     */
    @Override
    public void restore(Cursor cursor) {
        mBaseUri = CONTENT_URI;
        mId = cursor.getLong(cursor.getColumnIndex("_id"));
        mPhoneNumber = cursor.getString(cursor.getColumnIndex("phone_number"));
        mMessageContent = cursor.getString(cursor.getColumnIndex("message_content"));
        mIsVoiceMessage = cursor.getInt(cursor.getColumnIndex("is_voice_msg"));
        mUserName = cursor.getString(cursor.getColumnIndex("userName"));
        mTimeStamp = cursor.getInt(cursor.getColumnIndex("time_stamp"));
        mMessageType = cursor.getInt(cursor.getColumnIndex("message_type"));
        mPagesInfo = cursor.getString(cursor.getColumnIndex("pagesInfo"));
        mFavoritesInfo = cursor.getString(cursor.getColumnIndex("favoritesInfo"));
        mIsPublicAccount = cursor.getInt(cursor.getColumnIndex("is_public_account"));

    }

    /**
     * Generate the content values of this message.
     *
     * @return message content values.
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("phone_number", mPhoneNumber);
        values.put("message_content", mMessageContent);
        values.put("is_voice_msg", mIsVoiceMessage);
        values.put("userName", mUserName);
        values.put("time_stamp", mTimeStamp);
        values.put("message_type", mMessageType);
        values.put("favoritesInfo", mFavoritesInfo);
        values.put("is_public_account", mIsPublicAccount);
        values.put("pagesInfo", mPagesInfo);
        return values;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mPhoneNumber);
        dest.writeString(mMessageContent);
        dest.writeInt(mIsVoiceMessage);
        dest.writeString(mUserName);
        dest.writeInt(mTimeStamp);
        dest.writeInt(mMessageType);
        dest.writeString(mFavoritesInfo);
        dest.writeInt(mIsPublicAccount);
        dest.writeString(mPagesInfo);
    }

    public Message(Parcel source) {
        mBaseUri = CONTENT_URI;
        mId = source.readLong();
        mPhoneNumber = source.readString();
        mMessageContent = source.readString();
        mIsVoiceMessage = source.readInt();
        mUserName =  source.readString();
        mTimeStamp = source.readInt();
        mMessageType = source.readInt();
        mFavoritesInfo = source.readString();
        mIsPublicAccount = source.readInt();
        mPagesInfo = source.readString();
    }

    /**
     * This is used for CREATOR interface for Parcelable.
     */
    public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
