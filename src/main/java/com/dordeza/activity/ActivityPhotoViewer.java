/*
 * Shows a photo gallery full screen, one swipeable page per image, with a title bar and a caption
 * panel laid over the pictures. The gallery is handed over through a static field that the caller
 * sets with SetCurrentGallery before starting the activity; onCreate finishes at once when that
 * field is null. The adapter loads each image into a zoomable view and shrinks bitmaps larger than
 * the current display limit. A single tap toggles the overlays through Anim, and a double tap
 * zooms. Each page selection refreshes the caption, the source line and the share target, and
 * resizes the caption area after a short delay.
 */
package com.dordeza.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dordeza.AdManagerWrapper;
import com.dordeza.app.App;
import com.dordeza.common.Starter;
import com.dordeza.navigation.Navigation;
import com.dordeza.pref.TinyDbWrap;
import com.dordeza.sputnik.R;
import com.dordeza.util.DisplayHelper;
import com.dordeza.util.GoogleAnalyticsSputnik;
import com.swipeback.SwipeBackActivity;

import java.util.ArrayList;

import ru.braravik.AltGallery;
import ru.braravik.PhotoViewGallery;
import ru.braravik.PhotoViewImageZoomable;
import ru.belrolia.framework.common.Handshake;
import ru.belrolia.framework.data.DataArticle;
import ru.belrolia.framework.data.DataGallery;
import ru.belrolia.framework.data.DataHandshake;
import ru.ixviria.common.LPR;
import ru.ixviria.display.DisplayInfo;
import ru.ixviria.main.API8;
import ru.ixviria.main.ImageHelper;
import ru.ixviria.main.Q;
import ru.ixviria.main.Utils;
import ru.ixviria.main.Vova;
import ru.ixviria.main.VovaMetrics;

/**
 * Активность для просмотра фотогалереи
 */
public class ActivityPhotoViewer extends SwipeBackActivity {

	/**
	 * When onCreate returned early for a null gallery, photo_gallery was never assigned, and the
	 * catch absorbs the exception that destroy then raises.
	 */
	@Override
	protected void onDestroy() {
		
		try {
		photo_gallery.destroy();
		} catch (Exception e) { e.printStackTrace(); }
		
		
		super.onDestroy();
	}

	/**
	 * h is the starting and minimum height of the caption scroll area: 80 dp on phones and 100 dp
	 * otherwise. For example, a density of 2.0 on a phone gives 160 px.
	 */
	float den;
	int h;
	/**
	 * Flips bool_desc and slides both overlays in or out over 400 ms. Swipe-back is turned off
	 * while the overlays are shown and turned on again once they are hidden.
	 */
	void Anim() {
		
		try {
		bool_desc = !bool_desc;
		// The system bars go into low profile only while the overlays are hidden. The call is made
		// only on OS version 14 and above.
		if (Utils.getOsVersion() >= 14)
			API8.setLowProfile(photo_gallery, bool_desc ? false : true);

		int d_move = 400;
		// Heights are measured at call time, so an overlay that has not been laid out yet measures
		// 0 and slides no distance.
		int   viewHeight = frame_text.getMeasuredHeight();
		int   topHeight = -frame_title.getMeasuredHeight();
		
		if (bool_desc) {
			TranslateAnimation animate = new TranslateAnimation(0,0,viewHeight,0);
			animate.setFillEnabled(true);
			animate.setFillBefore(true);
			animate.setDuration(d_move);
			
			frame_text.setVisibility(View.VISIBLE);
			frame_text.startAnimation(animate); 
			
			TranslateAnimation animate_top = new TranslateAnimation(0,0,topHeight,0);
			animate_top.setDuration(d_move);
					
			frame_title.setVisibility(View.VISIBLE);
			frame_title.startAnimation(animate_top);
			
			setDisabledBackLayout();
		}
		else {
			TranslateAnimation animate = new TranslateAnimation(0,0,0,viewHeight);
			animate.setDuration(d_move);
			animate.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// A TranslateAnimation does not keep its end offset, so the frame would jump
					// back into view at the end without being made invisible here.
					frame_text.setVisibility(View.INVISIBLE);
				}
			});
			frame_text.startAnimation(animate); 

			TranslateAnimation animate_top = new TranslateAnimation(0,0,0,-frame_title.getMeasuredHeight());
			animate_top.setDuration(d_move);
			animate_top.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					frame_title.setVisibility(View.INVISIBLE);
				}
			});
			frame_title.startAnimation(animate_top);
			
			setEnabledBackLayout();
			
		}} catch (Exception e) { e.printStackTrace(); }
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	/**
	 * The image on the selected page. It is set in onViewSelected and read by the share button and
	 * by the delayed caption resize.
	 */
	DataGallery.DataImage current;
	/** Текущая галлерея */
	static DataGallery dataGallery;
	public static DataGallery GetCurrentGallery() {
		return dataGallery;
	}
	public static void SetCurrentGallery(DataGallery ds) {
		dataGallery = ds;
	}
	private String mArticleId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The gallery is read before super.onCreate, but finish is called only after
		// super.onCreate has run.
		final DataGallery gallery = GetCurrentGallery();
			
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    super.onCreate(savedInstanceState);
		    
				if (gallery == null) { finish(); return; }
				
				// The article id is optional; without it no analytics screen is sent.
				mArticleId = getIntent().getStringExtra("ArticleId");
				
		    den = getResources().getDisplayMetrics().density;
		    h = (int) ( (Utils.IsPhone() ? 80 :100 )* den);
		    // свайп назад от нижнего края
		    getSwipeBackLayout().setEdgeTrackingEnabled(8);
		    setFullBackLayout();
		    setContentView(R.layout.activity_photo);
		    photo_gallery = (PhotoViewGallery) findViewById(R.id.photo_content); 
		    findViewById(R.id.frame_shell_back).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
					finish();
					} catch (Exception e) { e.printStackTrace(); }
				}
			});
		    frame_title = (RelativeLayout) findViewById(R.id.frame_photo_title);
		    frame_text = (RelativeLayout) findViewById(R.id.frame_photo_text);
		    frame_text.setLayoutParams(LPR.createMW().bottom().marginBottom(DisplayInfo.WINDOW_BOTTOM).get());
		    frame_slider = (RelativeLayout) findViewById(R.id.frame_photo_text_slider);
		    scroll_photo = (ScrollView) findViewById(R.id.scroll_photo);
		    social = (ImageView) findViewById(R.id.icon_photosocial);
		    social.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
										
					if (current == null) return;
					if (current.enclosure == null) return;
					DataArticle.Data_Enclosure enc = current.enclosure;

					DataArticle article = new DataArticle();
					article.title  = gallery.data.title;
					article.enclosure = new ArrayList<>();
					article.enclosure.add(enc);
					article.id = "photo";

					article.issuer_article_uri = DataArticle.get(new DataArticle.DataImageKey(1024, 1024, 0, true) { { q = 75; wmark = "sputnik"; }}, enc) +

							(enc.description != null ? ("\n\n" + Html.fromHtml(enc.description)) : "") +

							((enc.source == null) && (enc.copyright == null)
									? ""
									: "\n\n" + ((enc.source != null) && !enc.source.equals("") ? "© " + enc.source + ". " : "")
											+ (enc.copyright != null ? enc.copyright : ""));

							Starter.ShareToOtherApps(v.getContext(), article);
				}
			});
		    TextView text = (TextView) findViewById(R.id.text_photo);
		    TextView title =  (TextView) findViewById(R.id.text_photo_title);
		    source = (TextView) findViewById(R.id.text_photo_source);
		    
		    
		    // For right-to-left locales the back button moves to the right, its icon is mirrored,
		    // and the caption and source text are right-aligned.
		    if (App.isLocaleRightLayout()) {
		    	findViewById(R.id.frame_shell_back).setLayoutParams(LPR.create(VovaMetrics.d50, VovaMetrics.d50).right().get());
		    	((ImageView)findViewById(R.id.image_photo_back)).setImageResource(R.drawable.navi_back_right);
		    	text.setGravity(Gravity.RIGHT);
		    	source.setGravity(Gravity.RIGHT);
		    }
		    
		    
		    // The source line is always 2 sp smaller than the caption: 15 on phones and 16
		    // otherwise.
		    source.setTextSize((Utils.IsPhone() ? 17 : 18) - 2);
		    text.setTextSize(Utils.IsPhone() ? 17 : 18);
		    
		    photo_gallery.setAdapter(new AdapterPhotos(title,text,gallery));
			
		    title.setText(gallery.title);
			
		    photo_gallery.setEventsListener(new AltGallery.EventsListener() {
				
				@Override
				public void onViewSelected(AdapterView<?> aParent, View view, int position) {
					try {
						setFullBackLayout();
						gallery.current = position;
						current = gallery.list.get(position);
						
						
						text.setText(current.description != null ?  current.description : "");
						
						if (current.enclosure != null) {
							if ((current.enclosure.source == null) && (current.enclosure.copyright == null) ) {
								source.setText("");
							} else
								source.setText(((current.enclosure.source != null) && !current.enclosure.source.equals("")
										?  "© " + current.enclosure.source+ ". " : "") + (current.enclosure.copyright != null ? current.enclosure.copyright :"")
										);
							
							if ((current.description != null) &&
									current.description.equals(((current.enclosure.source != null) && !current.enclosure.source.equals("") ? "© " + current.enclosure.source+ ". " : "") + (current.enclosure.copyright != null ? current.enclosure.copyright :""))) 
								source.setText("");
							
							try {
							// The screen is sent only when the current feed resolves with an id
							// and a title and an article id exists. A missing feed group becomes
							// an empty section, and the section and title are lowercased.
							String id_sec = Navigation.getCurrentFeed();
							DataHandshake.DataFeed feed =  Handshake.Get().GetFeed(id_sec);
							
							if (feed != null && feed.id!=null && feed.title!=null && mArticleId != null) {
								String lSection = GoogleAnalyticsSputnik.getInstance().getFeedGroupByFeedId(feed.id);
								if (lSection == null) lSection = "";
								GoogleAnalyticsSputnik.getInstance().sendScreen(
										"Image"
										, "app"
										, lSection.toLowerCase()
										, feed.title.trim().toLowerCase()
										, mArticleId
										, current.enclosure.id
		                                );
							}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						else {
							source.setText("");
						}
						
						// Every page still attached to the gallery is reset to its minimum zoom,
						// so a page swiped back into view is not left zoomed. Views without a
						// zoomable image are skipped silently.
						for (int i = 0; i < photo_gallery.getChildCount(); i++) {
							try {
							PhotoViewImageZoomable photo = (PhotoViewImageZoomable) photo_gallery.getChildAt(i).findViewById(R.id.image_photoview);
							photo.zoomMin();
							}  catch (Exception e) {  }
						}
						
						
							// The touch listener is set again on each selection. Dragging the
							// slider changes the caption area height by the vertical distance
							// moved, measured from the height at ACTION_DOWN. Dragging up grows
							// the area, and the result is clamped between h and three quarters of
							// the screen height, both capped at h_content. For example, with h=160
							// and h_content=500, a 600 px drag up from 160 gives 760, which is
							// clamped to 500.
							frame_slider.setOnTouchListener(new View.OnTouchListener()   {
								float cur, hh = h, hhh =h;
								@Override
								public boolean onTouch(View v, MotionEvent m) {
									
									if (m.getAction() == MotionEvent.ACTION_DOWN) {
										cur = m.getRawY();
										hh = scroll_photo.getLayoutParams().height;
										
									}
									if (m.getAction() == MotionEvent.ACTION_MOVE) {
										float in = m.getRawY();
										int hhhh = (int) (hh - (in - cur) );
										int max =  (int) ((getResources().getDisplayMetrics().heightPixels * 3f) / 4 );
										if (max>h_content) max = h_content;
										int min = h;
										if (min>h_content) min = h_content;
										if (hhhh < min) hhhh = min;
										if (hhhh > max) hhhh = max ;
										scroll_photo.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, hhhh) {{ addRule(RelativeLayout.BELOW, R.id.frame_photo_text_slider); }} );
									}
									
									return true;
								}
							});
						
							// Both views stay hidden until the new caption has been measured.
							frame_slider.setVisibility(View.INVISIBLE);
							scroll_photo.setVisibility(View.INVISIBLE);
							
							// The 100 ms delay lets the new text be laid out first, so the
							// measured heights match it. When the content is taller than 1.7×h
							// (272 px when h is 160), the slider appears and the area opens at h.
							// Otherwise the area fits the content exactly. For images flagged
							// is_nodesc the area stays hidden, and if anything fails h_content
							// falls back to h.
							new Handler(Looper.getMainLooper()). postDelayed(new Runnable() {								
								@Override
								public void run() {
									try {
									h_content = text.getMeasuredHeight()  + source.getMeasuredHeight();
									int max = (getResources().getDisplayMetrics().heightPixels * 3 )/ 4;
									
									
									if (h_content > h * 1.7) {
										frame_slider.setVisibility(View.VISIBLE);
										scroll_photo.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h ) {{ addRule(RelativeLayout.BELOW, R.id.frame_photo_text_slider); }} );
									} else {
										frame_slider.setVisibility(View.INVISIBLE);
										scroll_photo.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h_content ) {{ addRule(RelativeLayout.BELOW, R.id.frame_photo_text_slider); }} );
									}

									if (!current.is_nodesc) {
										scroll_photo.setVisibility(View.VISIBLE);
									}
									else frame_slider.setVisibility(View.INVISIBLE);
									
									} catch (Exception e) { e.printStackTrace();
										h_content = h;
									}
								}
							},100);
					} catch (Exception e) { e.printStackTrace(); }
				}
				
				@Override
				public void onUp() {
					
				}
				
				@Override
				public void onDown() {

				}
			});
		    // The overlays start hidden, which matches bool_desc being false, so the first single
		    // tap shows them.
		    frame_text.setVisibility(View.INVISIBLE);
		    frame_title.setVisibility(View.INVISIBLE);
		    photo_gallery.setSelection(gallery.current);
		    if (Utils.getOsVersion() >= 14)
				API8.setLowProfile(photo_gallery, true);
			// The runnable runs synchronously. When the counter value returned is greater than 2,
			// the counter is cleared and an interstitial ad is shown.
			new Runnable() {
				@Override
				public void run() {
					if (TinyDbWrap.getInstance().getAndIncreaseBeforeAdCounter() > 2) {
						TinyDbWrap.getInstance().clearBeforeAdCounter();
						AdManagerWrapper.showInstlAd(ActivityPhotoViewer.this);
					}
				}
			}.run();
	}
	ScrollView scroll_photo;
	/**
	 * The measured height of the caption plus the source line. It caps the slider drag range.
	 */
	int h_content;
	/**
	 * The last touch-down point on a photo, used as the zoom centre for a double tap.
	 */
	float last_x = 0, last_y = 0;
	boolean bool_desc = false;
	private TextView source;
	
	public void setFullBackLayout() {
		getSwipeBackLayout().setEdgeSize((int) Q.getH());
	}
	public void setSmallBackLayout() {
		getSwipeBackLayout().setEdgeSize((int) Q.getRealSize( 150));
	}
	

	public void setDisabledBackLayout() {
		getSwipeBackLayout().setEnableGesture(false);
	}
	
	public void setEnabledBackLayout() {
		getSwipeBackLayout().setEnableGesture(true);
	}
	
	/**
	 * Binds one page for each entry in gallery.list. Close drops the gallery reference, so the
	 * adapter must not be queried after it.
	 */
	public final class AdapterPhotos extends BaseAdapter implements Vova.IClosable {
		private DataGallery gallery;
		public AdapterPhotos(TextView aTitle, TextView aText, DataGallery intent) {
			title = aTitle;
			text = aText;
			this.gallery = intent;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// A recycled view gets fresh listeners and is cleared before the new image loads, so
			// the previous bitmap is not shown.
			if (convertView == null) {
				convertView = (RelativeLayout) View.inflate(parent.getContext(), R.layout.ui_photo, null);
			}
			
			
			try {						
				final PhotoViewImageZoomable photo = (PhotoViewImageZoomable) convertView.findViewById(R.id.image_photoview);
				
				photo.getCreator().setNoAlpha();
				
				// A touch-down records the zoom centre and turns swipe-back off. While the image
				// is scaling or moving vertically, swipe-back stays off; otherwise it comes back
				// only if the overlays are hidden. Returning false lets the view handle the event
				// itself.
				photo.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent ev) {
						if (ev.getAction() == MotionEvent.ACTION_DOWN) {
							last_x = ev.getX();
							last_y = ev.getY();
							setDisabledBackLayout();
						}
						if (photo.is_scaling || photo.is_movingY) {
							setDisabledBackLayout();
						}
					else {
						if (!bool_desc) setEnabledBackLayout();
					}
						return false;
					}
				});
				photo.Clear();
				
				final ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progress_photoview);
				progressBar.setVisibility(View.VISIBLE);
				
				ImageHelper.Load(photo, gallery.list.get(position).url, new ImageHelper.OnBitmapLoaded() {						
					@Override
					public Bitmap post(ImageView v, Bitmap b, boolean finish) {
						if (!finish) progressBar.setVisibility(View.GONE);
						if ((b != null) && !b.isRecycled()) {
							int max = DisplayHelper.getCurrentBitmapDimension();
							int w = b.getWidth();
							int h = b.getHeight();
							if ((max < w) | (max < h)) {
								if (w > h) {
									float scale = (float) ((float)w / max);
									w = max;
									h = (int) ((float) h / scale);
								}
								else
								if (h > w) {
									float scale = (float) ((float)h / max);
									h = max;
									w = (int) ((float)w / scale);
								}
								else
									h = w = max;
								
								Bitmap result = Bitmap.createScaledBitmap(b, w,h, false);
								b.recycle();
								return result;
							}

						}
						return b;
					}							
					@Override
					public void onTry() {
						progressBar.setVisibility(View.VISIBLE);
					}				
					@Override
					public void onError() {
						progressBar.setVisibility(View.GONE);
					}
				}, new View.OnClickListener() {
					long last_click = 0;
					boolean is_max = true;
					boolean is_click_preparing = false;
					@Override
					public void onClick(View v) {
						// A click within 300 ms of the previous one counts as a double tap. It
						// cancels the pending single-tap toggle, then zooms in around the last
						// touch point when the scale is exactly 1 and zooms out otherwise.
						if (System.currentTimeMillis()-last_click < 300) {
							is_click_preparing = false;
								try {
								if (((PhotoViewImageZoomable)v).getScale() == 1)
									((PhotoViewImageZoomable)v).zoomMaxAnim(last_x,last_y);
								else 
									((PhotoViewImageZoomable)v).zoomMinAnim(last_x,last_y);
								is_max = !is_max;
								} catch (Exception e) {  }
						}
						else {
							// одиночное нажатие: показать/скрыть описание, если не последует второе
							is_click_preparing = true;
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if (is_click_preparing) Anim();
								}
							}, 300);
						}
						// The time is updated on every click, so each click is measured against
						// the one just before it.
						last_click = System.currentTimeMillis();
					}
				}, null);
			} catch (Exception e) { e.printStackTrace(); }
			
			return convertView;
		}

		public long getItemId(int position) {
			return 0;
		}

		public Object getItem(int position) {
			return gallery.list.get(position);
		}

		public int getCount() {
						
			return gallery.list.size();
		}

		@Override
		public void Close() {
			gallery = null;
		}

	}

	PhotoViewGallery photo_gallery;
	RelativeLayout frame_title, frame_slider;
	RelativeLayout frame_text;
	ImageView social;

	private TextView text;
	private TextView title;

}
