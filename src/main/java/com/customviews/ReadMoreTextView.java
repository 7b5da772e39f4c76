package com.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text that shows its first TRIM_LENGTH characters with "Read more" while readMore is false,
 * and all of it with "Read less" while true; a tap switches and tells the listener. Texts no
 * longer than TRIM_LENGTH show as they are.
 */
public class ReadMoreTextView extends AppCompatTextView {

    static final int TRIM_LENGTH = 100;

    public boolean readMore;
    private CharSequence fullText;
    private BufferType bufferType;
    private ReadMoreTextViewListener readMoreTextViewListener;

    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullText == null || fullText.length() <= TRIM_LENGTH) return;
                readMore = !readMore;
                setText(fullText, bufferType);
                if (readMoreTextViewListener != null) {
                    readMoreTextViewListener.onReadMoreChange(ReadMoreTextView.this);
                }
            }
        });
    }

    public void setReadMoreTextViewListener(ReadMoreTextViewListener readMoreTextViewListener) {
        this.readMoreTextViewListener = readMoreTextViewListener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        fullText = text;
        bufferType = type;
        if (text == null || text.length() <= TRIM_LENGTH) {
            super.setText(text, type);
        } else if (readMore) {
            super.setText(text + " Read less", type);
        } else {
            super.setText(text.subSequence(0, TRIM_LENGTH) + "... Read more", type);
        }
    }

    public interface ReadMoreTextViewListener {
        void onReadMoreChange(ReadMoreTextView view);
    }
}
