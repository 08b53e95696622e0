/*
 * Robolectric tests of TextField, the engine-driven edit boxes and paste buffer. Fields are
 * addressed by integer id, their state is read back from the views under android.R.id.content, and
 * native callbacks are checked through EngineCalls. Two local content providers supply clipboard
 * URIs, one serving a file and one refusing the read.
 */
package com.TalreTo;

import static com.tornevex.HouseOfFun.EngineCalls.assertCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import com.tornevex.HouseOfFun.EngineCalls;
import com.tornevex.HouseOfFun.HOFActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextFieldTest {
    private final HOFActivity activity = Robolectric.setupActivity(HOFActivity.class);

    /**
     * Scans only the direct children of the content view and returns the first EditTextEx, or null
     * when none is attached.
     */
    private TextField.EditTextEx field() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof TextField.EditTextEx) {
                return (TextField.EditTextEx) child;
            }
        }
        return null;
    }

    @Test
    public void textFieldIsDrivenByTheEngineAndReportsToIt() throws Exception {
        TextField.AddTextField(11);
        TextField.EditTextEx field = field();
        // A new field starts with no extract UI and with Done as its IME action.
        assertEquals(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE, field.getImeOptions());
        EngineCalls.clear();

        TextField.SetTextKeyboard(11, "hello");
        assertEquals("hello", TextField.GetTextKeyboard(11));
        field.getText().append('!');
        // One call comes from the engine's own set and one from the typed character, so both paths
        // report a change.
        assertCalls("nativeOnTextChanged(11)", "nativeOnTextChanged(11)");
        assertEquals("hello!", TextField.GetTextKeyboard(11));

        TextField.SetMaxLengthText(11, 3);
        TextField.SetTextKeyboard(11, "abcdef");
        // The limit also cuts text that the engine sets: only 3 characters of "abcdef" are kept.
        assertEquals("abc", field.getText().toString());
        TextField.SetSingleLine(11, false);
        assertFalse(field.isSingleLine());
        TextField.SetNumeric(11);
        assertEquals(InputType.TYPE_CLASS_NUMBER, field.getInputType());
        TextField.SetFullscreenKeyboard(11, true);
        // The full-screen keyboard drops the no-extract flag and keeps only Done.
        assertEquals(EditorInfo.IME_ACTION_DONE, field.getImeOptions());

        TextField.SetSelectionPosition(11, 1);
        TextField.SetSelectionPosition(11, 9);
        // Position 9 lies past the end of "abc" and is ignored, so the selection stays at 1.
        assertEquals(1, TextField.GetSelectionPosition(11));

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        TextField.ShowKeyboard(11, true);
        assertTrue(field.isFocused());
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // Showing the keyboard focuses the field and moves the selection to the end of the text,
        // which is 3 here.
        assertEquals(3, TextField.GetSelectionPosition(11));
        TextField.HideKeyboard();
        assertFalse(shadowOf(imm).isSoftInputVisible());

        EngineCalls.clear();
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        field.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        field.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Done gives one unselect call, and the back key, pressed and released, gives one more
        // rather than one per event.
        assertCalls("nativeOnUnSelect(11)", "nativeOnUnSelect(11)");

        TextField.RemoveTextField(11);
        assertNull(field());
        assertEquals("", TextField.GetTextKeyboard(11));
        // Once the field is removed, its id reads as empty text and selection 0.
        assertEquals(0, TextField.GetSelectionPosition(11));
    }

    @Test
    public void anIdThatWasNeverAddedChangesNothing() throws Exception {
        TextField.AddTextField(12);
        EngineCalls.clear();
        // Calls for id 13 neither touch field 12 nor reach the engine, and removing 13 does not
        // throw.
        TextField.SetTextKeyboard(13, "other");
        TextField.SetMaxLengthText(13, 1);
        TextField.ShowKeyboard(13, true);
        assertEquals("", TextField.GetTextKeyboard(13));
        assertEquals("", field().getText().toString());
        assertFalse(field().isFocused());
        assertCalls();
        TextField.RemoveTextField(13);
        TextField.RemoveTextField(12);
    }

    /** Serves text files to the clipboard, as another app would. */
    public static class NotesProvider extends ContentProvider {
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try {
                // Each open writes a new temporary file holding the note and returns it read-only.
                File file = File.createTempFile("note", ".txt");
                Files.write(file.toPath(), "note from provider".getBytes(StandardCharsets.UTF_8));
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (IOException e) {
                // openFile may only throw FileNotFoundException, so the I/O failure is wrapped in
                // one.
                throw new FileNotFoundException(e.toString());
            }
        }

        @Override
        public String getType(Uri uri) {
            return "text/plain";
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Refuses to hand its files to this app. */
    public static class DeniedProvider extends NotesProvider {
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            throw new SecurityException("denied");
        }
    }

    /**
     * Puts the clip on the clipboard, or clears it for null, then refreshes and reads the paste
     * text under id 21, which no AddTextField call in this test created.
     */
    private String paste(ClipData clip) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clip == null) {
            clipboard.clearPrimaryClip();
        } else {
            clipboard.setPrimaryClip(clip);
        }
        TextField.RefreshPasteText(21);
        return TextField.GetPasteText(21);
    }

    @Test
    public void pasteReadsTextUriOrIntentFromTheClipboard() throws Exception {
        // Serves the notes provider under this authority, so content URIs there resolve.
        Robolectric.setupContentProvider(NotesProvider.class, "com.example.notes");
        assertEquals("code 7", paste(ClipData.newPlainText("", "code 7")));
        // A URI whose provider can be opened is pasted as the file's text.
        assertEquals("note from provider",
                paste(ClipData.newRawUri("", Uri.parse("content://com.example.notes/1"))));
        // No provider serves this authority, so the URI itself is pasted as text.
        assertEquals("content://com.example.none/1",
                paste(ClipData.newRawUri("", Uri.parse("content://com.example.none/1"))));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/gift"));
        // An intent is pasted in its intent-scheme URI form.
        assertEquals(intent.toUri(Intent.URI_INTENT_SCHEME), paste(ClipData.newIntent("", intent)));
        // An empty clipboard gives an empty string.
        assertEquals("", paste(null));

        Robolectric.setupContentProvider(DeniedProvider.class, "com.example.denied");
        try {
            paste(ClipData.newRawUri("", Uri.parse("content://com.example.denied/1")));
        } catch (SecurityException e) {
            // the read fails; later pastes from the engine's thread must not wait for ever
        }
        // Read on a separate thread, so a hang shows up as a timeout from get instead of stopping
        // the run; after the refused read the paste text is empty.
        FutureTask<String> engineThread = new FutureTask<>(() -> TextField.GetPasteText(21));
        new Thread(engineThread).start();
        assertEquals("", engineThread.get(5, TimeUnit.SECONDS));
    }
}
