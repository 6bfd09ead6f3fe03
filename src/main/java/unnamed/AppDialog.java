package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The app's alert dialog, put together by its Builder.
 */
public class AppDialog extends AlertDialog {

    AppDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final AppDialog dialog;

        public Builder(Context context) {
            dialog = new AppDialog(context);
        }

        public Builder setTitle(int titleId) {
            dialog.setTitle(titleId);
            return this;
        }

        public Builder setMessage(int messageId) {
            dialog.setMessage(dialog.getContext().getText(messageId));
            return this;
        }

        public Builder setView(View view) {
            dialog.setView(view);
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_POSITIVE, dialog.getContext().getText(textId), listener);
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, dialog.getContext().getText(textId), listener);
            return this;
        }

        public AppDialog create() {
            return dialog;
        }
    }
}
