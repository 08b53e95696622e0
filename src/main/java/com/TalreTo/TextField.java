/*
 * Bridges native code to Android EditText views, each keyed by an integer id chosen by the caller.
 * Every public entry point posts its work to the UI thread with runOnUiThread, where the views
 * live in mapEditTexts. Text, caret and clipboard values are copied into lock-guarded maps, so
 * getters called from another thread can return at once without waiting for the UI thread. Edits,
 * the Done action and Back go the other way as nativeOnTextChanged or nativeOnUnSelect, queued on
 * the GL thread. AddTextField must be called for an id first: calls for unknown ids do nothing,
 * and RemoveTextField clears the view and every cached value for its id.
 */
package com.TalreTo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.AnanasApplication;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TextField
{
	/**
	 * Back is handed to dispatchKeyEvent so the OnKeyListener set in AddTextField sees it even
	 * while the soft keyboard is showing. Returning false lets the event continue to the input
	 * method. Both the down and up events pass through here, but the listener acts only on
	 * ACTION_UP, so each press reports once.
	 */
	public static class EditTextEx extends EditText
	{
		public EditTextEx(Context context) {
			super(context);
		}
		public EditTextEx(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}
		public EditTextEx(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
		
		@Override
		public boolean onKeyPreIme(int keyCode, KeyEvent event)
		{
			boolean result=true;
			if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
			{
				dispatchKeyEvent(event);
				result=false;
			}
			else
				result=super.onKeyPreIme(keyCode, event);
			return result;
		}
	}
	
	/**
	 * In the code shown, both callbacks are invoked only from runnables queued on
	 * mainGLSurfaceView, never directly from the UI thread, and they receive only the id.
	 */
	public static native void nativeOnTextChanged(int _id);
	public static native void nativeOnUnSelect(int _id);
	
	/**
	 * Views are read and written only inside UI-thread runnables, so this map has no lock. The
	 * other three maps are also read from caller threads.
	 */
	private static Map<Integer, EditTextEx> mapEditTexts=new HashMap<Integer, EditTextEx>();
	private static Map<Integer, String> mapTexts=new HashMap<Integer, String>();
	private static Map<Integer, Integer> mapSelections=new HashMap<Integer, Integer>();
	private static Map<Integer, String> mapPasteTexts=new HashMap<Integer, String>();
	
	/**
	 * Each cache map has its own fair lock, so waiting threads acquire it in arrival order.
	 */
	private static Lock mutText=new ReentrantLock(true);
	private static Lock mutSelection=new ReentrantLock(true);
	private static Lock mutPasteText=new ReentrantLock(true);
	
	/**
	 * Holds the id last passed to ShowKeyboard, whether it showed or hid the keyboard, and
	 * HideKeyboard acts on that id. It starts as 0.
	 */
	static int s_kbID=0;
	
	// Brings the non-text-field siblings placed before the view to the front, so text fields stay behind them.
	private static void moveToBackEditText(View myCurrentView) 
	{
	    ViewGroup myParent = (ViewGroup)myCurrentView.getParent();
	    int i = myParent.indexOfChild(myCurrentView);
	    List<View> childList=new ArrayList<View>();
	    for(int index=0; index<i; ++index)
	    {
	    	if (!(myParent.getChildAt(index) instanceof EditTextEx))
	    		childList.add(myParent.getChildAt(index));
	    }
	    for(int index=0; index<childList.size(); ++index)
	    {
	    	childList.get(index).bringToFront();
	    }
	}
	
	/**
	 * Removes the view by its index only after checking that the child there is an EditTextEx, so
	 * other children of the parent are left in place.
	 */
	private static void deleteEditText(View myCurrentView) 
	{
	    ViewGroup myParent = (ViewGroup)myCurrentView.getParent();
	    int i = myParent.indexOfChild(myCurrentView);
	    View currentView=myParent.getChildAt(i);
	    if (currentView instanceof EditTextEx)
	    	myParent.removeViewAt(i);
	}
	
	public static void AddTextField(final int _id)
	{
		AnanasApplication.mainActivity.runOnUiThread(new Runnable()
		{
			@SuppressLint({ "NewApi" })
			@SuppressWarnings("deprecation")
			public void run()
			{
				final EditTextEx editText=new EditTextEx(AnanasApplication.mainActivity);
				editText.setEllipsize(TextUtils.TruncateAt.END);
				editText.setCompoundDrawablePadding(10);
				editText.setEnabled(true);
						
				// SetNumeric later replaces this whole value, dropping the no-suggestions flag.
				editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | 
						InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				
				editText.setLines(1);
				// The default cap is 100 characters. SetMaxLengthText swaps out the entire filter
				// array, so this cap does not survive that call.
				editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
				editText.setSingleLine(true);
				editText.setScrollContainer(false);
				editText.setMaxLines(3);
				
				editText.setSaveFromParentEnabled(false);
				editText.setSaveEnabled(true);
				
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.topMargin=2;
				// The field is laid over the activity's existing content. moveToBackEditText then
				// raises the earlier non-field siblings above it.
				AnanasApplication.mainActivity.addContentView(editText, params);
				
				moveToBackEditText(editText);
				// This must come before SetFullscreenKeyboard. Called on the UI thread,
				// runOnUiThread runs that runnable immediately, and it returns early if the id is
				// not yet in the map.
				mapEditTexts.put(_id, editText);
				SetFullscreenKeyboard(_id, false);
				editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
					{
						// Done and Back both queue nativeOnUnSelect on the GL thread. Returning
						// false leaves the default editor action handling in place.
						if (actionId == EditorInfo.IME_ACTION_DONE)
						{
							Log.i("info", "IME_ACTION_DONE");
							if (AnanasApplication.mainGLSurfaceView != null)
							{
								AnanasApplication.mainGLSurfaceView.queueEvent(new Runnable() {
									public void run()
									{
										nativeOnUnSelect(_id);
									}
								});
							}
						}
						return false;
					}
				});
				editText.setOnKeyListener(new View.OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
				            Log.i("info", "KEYCODE_BACK");
							if (AnanasApplication.mainGLSurfaceView != null)
							{
								AnanasApplication.mainGLSurfaceView.queueEvent(new Runnable() {
									public void run()
									{
										nativeOnUnSelect(_id);
									}
								});
							}
				        } 
						return false;
					}
				});
				// Only afterTextChanged reports, with just the id; native code reads the text
				// through GetTextKeyboard. It also fires for setText from SetTextKeyboard, so
				// native code hears about its own changes as well.
				editText.addTextChangedListener(new TextWatcher()
				{
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count)
					{
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after)
					{
					}
					
					@Override
					public void afterTextChanged(Editable s)
					{
						if(AnanasApplication.mainGLSurfaceView != null)
						{
							AnanasApplication.mainGLSurfaceView.queueEvent(new Runnable()
							{
								public void run()
								{
									nativeOnTextChanged(_id);
								}
							});
						}
					}
				});
			}
		});
	}
	
	public static void RemoveTextField(final int _id)
	{
		AnanasApplication.mainActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				EditTextEx editText=mapEditTexts.get(_id);
				if (editText != null)
				{
					// The keyboard is hidden while the view is still attached and its window token
					// still valid.
					InputMethodManager imm = (InputMethodManager)AnanasApplication.mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
					try
					{
						// Restores immersive fullscreen flags. A failure is printed and ignored,
						// so the removal below still happens.
						AnanasApplication.mainActivity.getWindow().getDecorView().setSystemUiVisibility(
					        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION 
					            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						// HIDE STATUS BAR
					            | View.SYSTEM_UI_FLAG_FULLSCREEN
				            // HIDE NAVIGATION BAR
					            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					deleteEditText(editText);
					mapEditTexts.remove(_id);
					// Cached text, caret and paste entries are dropped under their own locks, so a
					// later getter for this id returns "" or 0.
					mutText.lock();
					if(mapTexts.containsKey(_id))
						mapTexts.remove(_id);
					mutText.unlock();
					mutSelection.lock();
					if(mapSelections.containsKey(_id))
						mapSelections.remove(_id);
					mutSelection.unlock();
					mutPasteText.lock();
					if(mapPasteTexts.containsKey(_id))
						mapPasteTexts.remove(_id);
					mutPasteText.unlock();
				}
			}
		});
	}
	
	@SuppressWarnings("deprecation")
	public static void ShowKeyboard(final int _id, final boolean is_show)
	{
		AnanasApplication.mainActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				try
				{
					InputMethodManager imm = (InputMethodManager)AnanasApplication.mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
					EditTextEx editText=mapEditTexts.get(_id);
					
					// This is recorded even when no view exists for the id, and HideKeyboard then
					// finds nothing.
					s_kbID=_id;
					if (editText != null)
					{
						if(is_show)
						{
							editText.requestFocus();
							imm.showSoftInput(editText, 0);
							
							// The caret goes to the end of the text. For "abc", length is 3, so
							// the selection is placed at 3.
							int position=editText.length();
							Selection.setSelection(editText.getText(), position);
						}
						else
						{
							imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
						}
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}
	
	public static void HideKeyboard()
	{
		AnanasApplication.mainActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				InputMethodManager imm = (InputMethodManager)AnanasApplication.mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Only the view last named in ShowKeyboard is affected. If it has been removed,
				// the lookup returns null and nothing happens.
				EditTextEx editText=mapEditTexts.get(s_kbID);
				if (editText != null)
				{
					imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				}
	        }
		});
	}
	
	public static void SetTextKeyboard(final int _id, final String text)
	{
		AnanasApplication.mainActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				EditTextEx editText=mapEditTexts.get(_id);
				if (editText != null)
				{
					// setText triggers afterTextChanged, which queues nativeOnTextChanged for this
					// id.
					editText.setText(text);
					
					mutText.lock();
					if(mapTexts.containsKey(_id))
						mapTexts.remove(_id);
					// The cache is updated here as well, so a GetTextKeyboard call made after this
					// runnable has run returns the new text before any refresh.
					mapTexts.put(_id, text);
					mutText.unlock();
				}
			}
		});
	}
	
	// Returns the last cached text; the UI thread refreshes the cache asynchronously.
	public static String GetTextKeyboard(final int _id)
	{
		// From a background thread, this only queues the refresh, and the return value below may
		// predate it. Called on the UI thread, runOnUiThread runs it at once, so the cache is
		// current.
		AnanasApplication.mainActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				EditTextEx editText=mapEditTexts.get(_id);
				if (editText != null)
				{
					if(editText.getText()!= null)
					{
						mutText.lock();
						if(mapTexts.containsKey(_id))
							mapTexts.remove(_id);
						mapTexts.put(_id, editText.getText().toString());
						mutText.unlock();
					}
				}
			}
		});
		
		// The result is "" when nothing has been cached yet, for example on the first call from a
		// background thread for an id whose text was never set.
		String returnText="";
		
		mutText.lock();
		if(mapTexts.containsKey(_id))
			returnText=mapTexts.get(_id);
		mutText.unlock();
		return returnText;
	}
	
	
	public static void SetMaxLengthText(final int _id, final int maxLength)
	{
		AnanasApplication.mainActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				EditTextEx editText=mapEditTexts.get(_id);
				if (editText != null)
				{
					// This replaces every filter on the view, not just the length limit.
					editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
				}
	        }
		});
	}
	
	public static void SetSingleLine(final int _id, final boolean singleLine)
	{
		AnanasApplication.mainActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				EditTextEx editText=mapEditTexts.get(_id);
				if (editText != null)
				{
					editText.setSingleLine(singleLine);
				}
	        }
		});
	}
	public static void SetNumeric(final int _id)
	{
		AnanasApplication.mainActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				EditTextEx editText=mapEditTexts.get(_id);
				if (editText != null)
				{
					// The whole input type is overwritten with the number class, so the flags set
					// in AddTextField are lost.
					editText.setInputType(InputType.TYPE_CLASS_NUMBER);
				}
	        }
		});
	}
	
	public static void SetFullscreenKeyboard(final int _id, final boolean useFullscreen)
	{
		AnanasApplication.mainActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				final EditTextEx editText=mapEditTexts.get(_id);
				if (editText == null)
					return;
				// Without fullscreen, NO_EXTRACT_UI stops the input method from opening its own
				// full-screen editor. Both branches keep the Done action.
				if(!useFullscreen)
					editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
				else
					editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
			}
		});
	}
	
	public static void SetSelectionPosition(final int _id, final int position)
	{
		AnanasApplication.mainActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				try
				{
					EditTextEx editText=mapEditTexts.get(_id);
					if (editText != null)
					{
						// A position beyond the text length makes setSelection throw
						// IndexOutOfBoundsException, which is printed below and leaves the caret
						// unchanged.
						Selection.setSelection(editText.getText(), position);
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Follows the same asynchronous refresh-then-read pattern as GetTextKeyboard. The cached value
	 * comes from getSelectionStart, which is -1 when there is no selection, and 0 is returned when
	 * nothing is cached.
	 */
	public static int GetSelectionPosition(final int _id)
	{
		AnanasApplication.mainActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				EditTextEx editText=mapEditTexts.get(_id);
				if (editText != null)
				{
					if(editText.getText() != null)
					{
						mutSelection.lock();
						if(mapSelections.containsKey(_id))
							mapSelections.remove(_id);
						mapSelections.put(_id, editText.getSelectionStart());
						mutSelection.unlock();
					}
					
				}
			}
		});
		
		int selectionPosition=0;
		
		mutSelection.lock();
		if(mapSelections.containsKey(_id))
			selectionPosition=mapSelections.get(_id);
		mutSelection.unlock();
		return selectionPosition;
	}
	
	public static void RefreshPasteText(final int _id)
	{
		AnanasApplication.mainActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// The lock is held across the clipboard read. The finally block releases it even
				// if readFromClipboard throws, so GetPasteText cannot stay blocked.
				mutPasteText.lock();
				try
				{
					if(mapPasteTexts.containsKey(_id))
						mapPasteTexts.remove(_id);
					mapPasteTexts.put(_id, readFromClipboard(AnanasApplication.mainActivity));
				}
				finally
				{
					mutPasteText.unlock();
				}
			}
		});
	}
	
	/**
	 * Does not touch the clipboard. It returns what the last RefreshPasteText stored, or "" if
	 * none has run for this id.
	 */
	public static String GetPasteText(final int _id)
	{
		String pasteText="";
		
		mutPasteText.lock();
		if(mapPasteTexts.containsKey(_id))
			pasteText=mapPasteTexts.get(_id);
		mutPasteText.unlock();
		return pasteText;
	}
	
	/**
	 * Unlike the other members, this is an instance method. It picks the clipboard API by SDK
	 * level and reports any exception as false instead of throwing.
	 */
	public boolean copyToClipboard(Context context, String text)
	{
		try
		{
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			{
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		        clipboard.setText(text);
			}
			else
			{
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				android.content.ClipData clip = android.content.ClipData.newPlainText("", text);
				clipboard.setPrimaryClip(clip);
			}
	        return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * Before Honeycomb the text-only clipboard is used. Otherwise only the first item of the
	 * primary clip is read, and "" is returned when there is no clip.
	 */
	@SuppressLint("NewApi")
	public static String readFromClipboard(Context context)
	{
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
			return clipboard.getText().toString();
		}
		else
		{
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			android.content.ClipData clip = clipboard.getPrimaryClip();
			if (clip != null)
			{
			    return coerceToText(context, clip.getItemAt(0)).toString();
			}
		}
		return "";
	}
	
	/**
	 * Tries explicit text first, then a URI, then an Intent, and returns "" when the item holds
	 * none of these.
	 */
	static public CharSequence coerceToText(Context context, android.content.ClipData.Item item)
	{
	    // If this Item has an explicit textual value, simply return that.
	    CharSequence text = item.getText();
	    if (text != null)
	    {
	        return text;
	    }
	 
	    // If this Item has a URI value, try using that.
	    Uri uri = item.getUri();
	    if (uri != null)
	    {
	        FileInputStream stream = null;
	        try
	        {
	            AssetFileDescriptor afd = context.getContentResolver().openTypedAssetFileDescriptor(uri, "text/*", null);
	            stream = afd.createInputStream();
	            InputStreamReader reader =  new InputStreamReader(stream, "UTF-8");
	 
	            StringBuilder builder = new StringBuilder(128);
	            char[] buffer = new char[8192];
	            int len;
	            while ((len = reader.read(buffer)) > 0)
	            {
	                builder.append(buffer, 0, len);
	            }
	 
	            return builder.toString();
	        }
	        catch (FileNotFoundException e)
	        {
	        	// A missing file falls through to the return below, which yields the URI string
	        	// itself as the text.
	        	e.printStackTrace();
	        } 
	        catch (IOException e)
	        {
	            Log.w("ClippedData", "Failure loading text", e);
	            // On a read error, the exception's own description is returned as the text.
	            return e.toString(); 
	        } 
	        finally
	        {
	            if (stream != null)
	            {
	                try
	                {
	                    stream.close(); 
	                }
	                catch (IOException e) 
	                {
	                    // Ignore
	                }
	            }
	       }
	       return (uri.toString());
	    }
	 
	    // Finally, if all we have is an Intent, then we can just turn that into
	    // text.
	    Intent intent = item.getIntent();
	    if (intent != null)
	    {
	        // The Intent is serialised in intent: URI scheme form.
	        return intent.toUri(Intent.URI_INTENT_SCHEME);
	    }
	    return "";
	}
}
