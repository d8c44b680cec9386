/*
 * Draws a two-state checkbox as an image. Each constructor shows the unchecked image and makes a
 * tap call setCheckImg, which flips the flag, swaps the image and notifies an optional listener.
 * setCheckStatus sets the state without notifying anyone. setEnable swaps in a disabled image
 * without touching the flag. The flag is kept across view state saving through CheckBoxState.
 */
package com.dc.angry.plugin_tencent.login;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.dc.angry.plugin_tencent.R;

public class CheckBoxView extends AppCompatImageView {
    private boolean mChecked;

    private OnCheckListener listener;

    public CheckBoxView(Context context) {
        super(context);
        init();
    }

    public CheckBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CheckBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors, so every instance starts unchecked, with the matching
     * image and a click handler.
     */
    private void init() {
        this.setImageResource(R.mipmap.tencent_box_nomol);
        this.mChecked = false;
        setOnClickListener(view -> {
            setCheckImg();
        });
    }

    public boolean isChecked() {
        return mChecked;
    }

    /**
     * Sets the state and image without calling the listener, unlike a tap.
     */
    public void setCheckStatus(boolean isCheck) {
        this.mChecked = isCheck;
        if (isCheck) {
            this.setImageResource(R.mipmap.tencent_box_select);
        } else {
            this.setImageResource(R.mipmap.tencent_box_nomol);
        }
    }

    /**
     * Disabling only blocks clicks and shows a separate image; the checked flag is kept, so
     * enabling again restores the image that matches it.
     */
    public void setEnable(boolean enable) {
        this.setClickable(enable);
        if (enable) {
            if (mChecked) {
                this.setImageResource(R.mipmap.tencent_box_select);
            } else {
                this.setImageResource(R.mipmap.tencent_box_nomol);
            }
        } else {
            this.setImageResource(R.mipmap.tencent_check_enable);
        }
    }

    /**
     * Chooses the image from the old state before flipping, then notifies after the flip, so a
     * listener that calls isChecked sees the new value.
     */
    public void setCheckImg() {
        if (mChecked) {
            this.setImageResource(R.mipmap.tencent_box_nomol);
        } else {
            this.setImageResource(R.mipmap.tencent_box_select);
        }
        mChecked = !mChecked;
        if (listener != null) {
            listener.onCheck(this);
        }
    }

    public void setOnCheckListener(OnCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public CheckBoxState onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        return new CheckBoxState(mChecked, superState);
    }

    /**
     * Expects the object made by onSaveInstanceState above; any other Parcelable makes the cast
     * throw. The saved flag is applied 20 ms later through setCheckStatus, so the listener is not
     * called.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        CheckBoxState checkBoxState = (CheckBoxState) state;
        super.onRestoreInstanceState(checkBoxState.parcelable);
        postDelayed(() -> {
            setCheckStatus(checkBoxState.isCheck);
        }, 20);
    }

    static class CheckBoxState implements Parcelable {

        public CheckBoxState(boolean isCheck, Parcelable parcelable) {
            this.isCheck = isCheck;
            this.parcelable = parcelable;
        }

        public boolean isCheck;
        public Parcelable parcelable;

        protected CheckBoxState(Parcel in) {
            this.isCheck = in.readByte() != 0;
            this.parcelable = in.readParcelable(CheckBoxState.class.getClassLoader());
        }

        /**
         * Writes the flag as one byte, 1 for checked and 0 otherwise, then the wrapped super state;
         * the parcel constructor reads any nonzero byte as checked.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (this.isCheck ? 1 : 0));
            dest.writeParcelable(this.parcelable, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CheckBoxState> CREATOR = new Creator<CheckBoxState>() {
            @Override
            public CheckBoxState createFromParcel(Parcel in) {
                return new CheckBoxState(in);
            }

            @Override
            public CheckBoxState[] newArray(int size) {
                return new CheckBoxState[size];
            }
        };
    }

    public interface OnCheckListener {
        public void onCheck(CheckBoxView checkBoxView);
    }

}
