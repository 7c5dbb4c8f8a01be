// Stand-in for ChatKit's MessageInput: a text field and a send button; a non-blank text is passed to
// InputListener.onSubmit, and the field is cleared when it returns true.
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class MessageInput extends LinearLayout {

    public interface InputListener {
        boolean onSubmit(CharSequence input);
    }

    private final EditText input;
    private InputListener inputListener;

    /**
     * The attrs reach only LinearLayout in this stub, whereas ChatKit's MessageInput also reads
     * its styling attributes from them.
     */
    public MessageInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        input = new EditText(context);
        input.setMaxLines(4);
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        ImageButton send = new ImageButton(context);
        send.setImageResource(android.R.drawable.ic_menu_send);
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (inputListener != null && text.trim().length() > 0 && inputListener.onSubmit(text))
                    input.setText("");
            }
        });
        addView(send);
    }

    public void setInputListener(InputListener listener) {
        inputListener = listener;
    }
}
