/*
 * Translates text from English into a language chosen in a spinner, then lets the user copy, share
 * or send the result to the Editing screen. Typing in the input field, picking a language and
 * tapping the swap button all end in requestTranslation. That method calls APIHelper through
 * Retrofit and writes the first returned string into the output view. The spinner position is
 * saved under "selection2" in the "default" preferences on destroy and restored on create.
 */
package com.raltevo;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evmelia.birthdaywishes.R;
import com.evmelia.birthdaywishes.birthdayCard.Editing;
import com.evmelia.birthdaywishes.other.MyApps;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class TranslatorMainActivity extends AppCompatActivity {

	String initialText = "";
	private Spinner languageSpinner;
	private TextView englishLabel;
	private EditText inputText;
	private TextView outputText;
	private boolean skipTranslation;
	private ImageView swapButton;
	public ImageView back;
	public ImageView copy;
	public ImageView share;
	public ImageView edit;
	// The input watchers, ended in onDestroy so no debounced request outlives the screen.
	private final CompositeSubscription inputSubscriptions = new CompositeSubscription();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_translate);

		// getStringExtra gives null when the caller set no "data" extra.
		initialText = getIntent().getStringExtra("data");
		languageSpinner = findViewById(R.id.languages2);
		englishLabel = findViewById(R.id.txtEnglish);
		swapButton = findViewById(R.id.changeLanguages);

		inputText = findViewById(R.id.textToTranslate);
		inputText.setMovementMethod(new ScrollingMovementMethod());
		inputText.setVerticalScrollBarEnabled(true);
		inputText.setText(initialText);
		outputText = findViewById(R.id.translatedText);
		outputText.setMovementMethod(new ScrollingMovementMethod());
		outputText.setVerticalScrollBarEnabled(true);
		back = findViewById(R.id.img_Back);
		copy = findViewById(R.id.imgCopy);
		share = findViewById(R.id.imgShare);
		edit = findViewById(R.id.imgEdit);
		// The adapter and default position must exist before the saved position is applied; the
		// watcher comes after setText, so its first emission carries the passed-in text into a
		// debounced translation.
		setupLanguageSpinner();
		restoreLanguageSelection();
		setupInputWatcher();

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		swapButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no connected network nothing is sent and only a toast appears; language
				// changes reach here too, through performClick.
				if (isNetworkAvailable(TranslatorMainActivity.this)) {
					Animation animation = AnimationUtils.loadAnimation(TranslatorMainActivity.this, R.anim.zoom_in_zoom_out);
					swapButton.startAnimation(animation);
				// Unlike the typing path, there is no length filter here, so blank input is sent
				// as an empty string.
				requestTranslation(inputText.getText().toString().trim());
				} else
					Toast.makeText(getApplicationContext(), "Please check your internet connection..", Toast.LENGTH_LONG).show();
			}
		});

		copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Gets a handle to the clipboard service.
				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

// Creates a new text clip to put on the clipboard
				ClipData clip = ClipData.newPlainText(getResources().getString(R.string.app_name), outputText.getText().toString().trim());

// Set the clipboard's primary clip.
				clipboard.setPrimaryClip(clip);
				Toast.makeText(getApplicationContext(), "Message Copied..", Toast.LENGTH_LONG).show();

			}
		});

		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_subject));
				sharingIntent.putExtra(Intent.EXTRA_TEXT, outputText.getText().toString().trim() + "\n\n" +
						getResources().getString(R.string.share_message));
				sharingIntent.setType("text/plain");
				startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_via)));

			}
		});

		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Editing receives "Edit" = 1 and the trimmed translation under "Text".
				Intent intent = new Intent(getApplicationContext(), Editing.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				intent.putExtra("Edit", 1);
				intent.putExtra("Text", outputText.getText().toString().trim());
				startActivity(intent);
			}
		});
	}

	private void requestTranslation(String input) {
		if (skipTranslation) {
			skipTranslation = false;
			return;
		}

		String languageTo = String.valueOf(languageSpinner.getSelectedItem());
		// A new Retrofit client is built per request; the system property translator.api.url
		// overrides the default base URL.
		Retrofit.Builder builder = new Retrofit.Builder()
				.baseUrl(System.getProperty("translator.api.url", "https://translate.yandex.net/"))
				.addConverterFactory(GsonConverterFactory.create());
		Retrofit retrofit = builder.build();

		APIHelper client = retrofit.create(APIHelper.class);
		// lang is "source-target" with English as source; a name missing from the active table
		// makes toLanguageCode return null, which concatenation writes as "null".
		Call<TranslatedText> call = client.translate("YOUR_API_KEY", input, toLanguageCode("English") 
				+"-" + toLanguageCode(languageTo));

		// enqueue returns at once; overlapping requests may answer in any order, and the last to
		// arrive sets the output.
		call.enqueue(new Callback<TranslatedText>() {
			@Override
			public void onResponse(Call<TranslatedText> call, final Response<TranslatedText> response) {
				if (response.isSuccessful()) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// runOnUiThread keeps the view update on the main thread whatever
							// thread delivers the callback; only the first string is shown.
							outputText.setText(response.body().getTexts().get(0));
						}
					});
				}
			}
			// Failures, like non-2xx responses, leave the previous translation on screen.
			@Override
			public void onFailure(Call<TranslatedText> call, Throwable t) {
			}
		});
	}

	/**
	 * True as soon as any listed network is CONNECTED; a missing service or null list counts as
	 * offline.
	 */
	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager cm =
				(ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] netInfo = cm.getAllNetworkInfo();
			if (netInfo != null) {
				for (int ni = 0; ni < netInfo.length; ni++)
					if (netInfo[ni].getState() == NetworkInfo.State.CONNECTED)
						return true;
			}
		}
		return false;
	}

	/**
	 * Picks the name table by the same "en" locale test as setupLanguageSpinner, so spinner
	 * entries match; the matching index selects the code, e.g. the local name at index 3 gives
	 * getLocalCode(3). The loop never breaks, so a duplicate name yields its last match, and an
	 * unknown name yields null.
	 */
	public String toLanguageCode(String languageName) {
		String languageCode = null;
		if (Locale.getDefault().getLanguage().equals("en")) {
			for (int i = 0; i < Languages.getEnglishNames().length; i++) {
				if (languageName.equals(Languages.getEnglishNames()[i]))
					languageCode = Languages.getEnglishCode(i);
			}

		} else {
			for (int i = 0; i < Languages.getLocalNames().length; i++) {
				if (languageName.equals(Languages.getLocalNames()[i]))
					languageCode = Languages.getLocalCode(i);
			}
		}
		return languageCode;
	}

	/**
	 * Position 1 is the fallback when nothing was saved, matching setupLanguageSpinner's default;
	 * the stored value is a raw index into the list.
	 */
	public void restoreLanguageSelection() {
		SharedPreferences sharedPreferences = getSharedPreferences("default",
				Context.MODE_PRIVATE);
		int selectedItem = sharedPreferences.getInt("selection2", 1);
		languageSpinner.setSelection(selectedItem);
	}

	public void setupLanguageSpinner() {
		final ArrayList<String> items = new ArrayList<>();
		if (Locale.getDefault().getLanguage().equals("en")) {
			Collections.addAll(items, Languages.getEnglishNames());
		} else
			Collections.addAll(items, Languages.getLocalNames());
		ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_textview, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		languageSpinner.setAdapter(adapter);
		languageSpinner.setSelection(1);
		languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				try {
					swapButton.performClick();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Clearing first keeps repeated onResume calls from stacking banners; the cast throws
	 * ClassCastException unless the application object is a MyApps.
	 */
	public void loadBannerAd() {
		final LinearLayout adBanner = findViewById(R.id.adBanner);
		adBanner.removeAllViews();
		MyApps apps = (MyApps) getApplicationContext();
		apps.loadBannerAd(TranslatorMainActivity.this, adBanner);
	}

	public void setupInputWatcher() {
		// Only non-empty text followed by 500 ms without edits passes: typing "h", "he", "hel"
		// quickly sends one request for "hel". debounce emits on RxJava's computation scheduler,
		// so requestTranslation starts off the main thread, and values that arrive while offline
		// are dropped silently.
		inputSubscriptions.add(RxTextView.textChanges(inputText)
				.filter(new Func1<CharSequence, Boolean>() {
					@Override
					public Boolean call(CharSequence charSequence) {
						return charSequence.length() > 0;
					}
				})
				.debounce(500, TimeUnit.MILLISECONDS)
				.subscribe(new Action1<CharSequence>() {
					@Override
					public void call(CharSequence charSequence) {
						if (isNetworkAvailable(TranslatorMainActivity.this))
							requestTranslation(charSequence.toString().trim());
					}
				}));
		// Cleared input lands in this stream, whose runnable is empty, so the last translation
		// stays visible.
		inputSubscriptions.add(RxTextView.textChanges(inputText)
				.filter(new Func1<CharSequence, Boolean>() {
					@Override
					public Boolean call(CharSequence charSequence) {
						return charSequence.length() == 0;
					}
				})
				.subscribe(new Action1<CharSequence>() {
					@Override
					public void call(CharSequence charSequence) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
							}
						});
					}
				}));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadBannerAd();
	}

	@Override
	protected void onDestroy() {
		// Saved before the subscriptions end; apply writes asynchronously, and
		// restoreLanguageSelection reads the value on the next create.
		SharedPreferences sharedPreferences = getSharedPreferences("default", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("selection2", languageSpinner.getSelectedItemPosition());
		editor.apply();
		inputSubscriptions.unsubscribe();
		super.onDestroy();
	}
}
