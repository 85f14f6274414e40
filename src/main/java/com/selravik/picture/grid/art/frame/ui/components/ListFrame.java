/*
 * Shows a horizontal RecyclerView of frame thumbnails for one PhotoFrames category, loaded from
 * paths under AppConst.SERVER_URL. Tapping a thumbnail sends the full-size frame path and its
 * style number to onListFrame, which the constructor sets to the activity. The style comes from
 * the first PhotoFrames range that contains the frame number. Apply and cancel both hide the panel
 * and bring back the top toolbar of the editor.
 */
package com.selravik.picture.grid.art.frame.ui.components;

import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import base.libs.andengine.ConfigScreen;

import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.AppConst;
import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnListFrame;
import com.selravik.picture.grid.art.frame.ui.model.DefineFrameForFrame;
import com.selravik.picture.grid.art.frame.ui.model.PhotoFrames;

import java.util.List;
import java.util.Locale;

import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.IOnResourceReady;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.UtilLib;

/**
 * 
 * @category Quản lý list frame
 *
 */
public class ListFrame implements
OnCustomClickListener {
	private RelativeLayout layoutListFrame;
	private RecyclerView recyclerViewListFrame;
	
	private ProgressBar loadingListFrame;

	private ImageView frameCancel;
	private ImageView frameApply;
	
	private PhotoEditorActivity photoEditorActivity;
	
	/**
	 * Set in findID to 12 percent of screen height. Every thumbnail is scaled to this height.
	 */
	private int heightListFrame;

	// Chiều cao list Frame
	private float PERCENT_HEIGHT_LIST_FRAME = 12; 
	
	private OnListFrame onListFrame;
	
	/**
	 * findID must run first, because it assigns recyclerViewListFrame, which the layout manager
	 * and adapter are then attached to.
	 */
	public ListFrame(PhotoEditorActivity photoEditorActivity, View convertView, PhotoFrames photoFrames) {
		super();
		this.photoEditorActivity = photoEditorActivity;
		
		setOnListFrame(photoEditorActivity);
		
		findID(convertView);
		
		LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(photoEditorActivity, LinearLayoutManager.HORIZONTAL ,false);
		recyclerViewListFrame.setLayoutManager(horizontalLayoutManagaer);
		
		ListFrameAdapter mListFrameAdapter = new ListFrameAdapter(photoEditorActivity, photoFrames);
		recyclerViewListFrame.setAdapter(mListFrameAdapter);
	}
	
	public void findID(View rootView) {
		layoutListFrame = (RelativeLayout) rootView.findViewById(R.id.layoutListFrame);

		// The empty listener makes the panel clickable, so taps on its background are consumed
		// instead of reaching views beneath it.
		layoutListFrame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});
		
		recyclerViewListFrame = (RecyclerView) rootView.findViewById(R.id.horizontal_recycler_view);
		loadingListFrame = (ProgressBar) rootView.findViewById(R.id.loadingListFrame);
		
		frameCancel = (ImageView) rootView.findViewById(R.id.frameCancel);
		frameApply = (ImageView) rootView.findViewById(R.id.frameApply);
		
		UtilLib.getInstance().setOnCustomTouchViewScale(frameCancel, this);
		UtilLib.getInstance().setOnCustomTouchViewScale(frameApply, this);
		
		// Layout list Frame
		heightListFrame = (int) (ConfigScreen.SCREENHEIGHT / 100f * PERCENT_HEIGHT_LIST_FRAME);
		
		// For example, a 1280 px screen gives 1280 / 100 * 12 = 153.6, so 153 px.
		recyclerViewListFrame.getLayoutParams().height = heightListFrame;
	}

	/**
	 * Set visible layout
	 * @param visible
	 */
	public void setVisibleLayout(final int visible) {
		// Returning early avoids replaying the fade-in when the visibility is unchanged.
		if (layoutListFrame.getVisibility() == visible) {
			return;
		}

		UtilLib.getInstance().handlerDoWork(new IHandler() {

			@Override
			public void doWork() {
				layoutListFrame.setVisibility(visible);
				
				if (visible == View.VISIBLE) {
					Animation mAnimationIn = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_in);
					layoutListFrame.startAnimation(mAnimationIn);
				}

			}
		});
	}
	
	@Override
	public void OnCustomClick(View v, MotionEvent event) {
		// Both buttons call frameCancel. A tapped frame has already been sent through onListFrame,
		// so either button only closes the panel.
		switch (v.getId()) {
		case R.id.frameApply:
			frameCancel();
			
			break;
		case R.id.frameCancel:
			frameCancel();

			break;
		}
	}

	private void frameCancel() {
		setVisibleLayout(View.GONE);
		
		photoEditorActivity.getToolsTop()
		.setVisibleLayoutTopPhotoEditor(View.VISIBLE);
	}
	
	public boolean onBackPressed() {
		if (layoutListFrame.getVisibility() == View.VISIBLE) {
			frameCancel();
			
			return true;
		}
		return false;
	}
	
	/**
	 * Binds one thumbnail per frame in the category. Positions 0 to getTotalFrame() - 1 map to
	 * frame1 up to frameN.
	 */
	public class ListFrameAdapter extends RecyclerView.Adapter<ListFrameAdapter.MyViewHolder> {
		
		private PhotoEditorActivity photoEditorActivity;
		private List<DefineFrameForFrame> defineFrame;
		private String mCategory;
		
		private PhotoFrames photoFrames;
		
		public class MyViewHolder extends RecyclerView.ViewHolder {
			
	        public ImageView imageThumbFrame;
	        
	        public MyViewHolder(View view) {
	            super(view);	
	            imageThumbFrame = (ImageView) view.findViewById(R.id.image_thumb_frame);
	        }
	    }

		public ListFrameAdapter(PhotoEditorActivity photoEditorActivity, PhotoFrames photoFrames) {
			super();
			this.photoEditorActivity = photoEditorActivity;
			this.photoFrames = photoFrames;
			// The category folder name and frame ranges are read once here, while getDefineStyle
			// rereads the ranges from photoFrames.
			this.mCategory = photoFrames.getNameFolder();
			this.defineFrame = photoFrames.getDefineFrame();
		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	        View itemView = LayoutInflater.from(parent.getContext())
	                .inflate(R.layout.item_list_frame, parent, false);
	        
	        return new MyViewHolder(itemView);
		}
	  
		@Override
		public void onBindViewHolder(final MyViewHolder holder, final int position) {
			
			// Positions are 0-based but frames are numbered from 1, so position 0 loads
			// Thumb/frame1.png from the category's folder.
			String path = String.format(Locale.US, AppConst.SERVER_URL + "APP_DG/APP/PhotoEditor/Frames/%s/Thumb/frame%d.png", mCategory, (position + 1));

			ExtraUtils.displayImage(photoEditorActivity, holder.imageThumbFrame, path, new IOnResourceReady() {
				
				@Override
				public void OnResourceReady(Bitmap bitmap) {
					int newHeight = heightListFrame;
					// The width keeps the thumbnail's aspect ratio at row height. For example, 300
					// x 400 at 153 px gives 300 * 153 / 400 = 114 px with integer division.
					int newWidth = (bitmap.getWidth() * newHeight) / bitmap.getHeight();
					
					holder.imageThumbFrame.getLayoutParams().width = newWidth;
					holder.imageThumbFrame.getLayoutParams().height = newHeight;
					
					Animation mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_in);
					holder.imageThumbFrame.startAnimation(mAnimation);
				}

				@Override
				public void onLoadFailed() {
					
				}
			});
			
			// The tap listener is attached again on every bind, so it captures that position. It
			// sends the full-size path, without Thumb, together with the style.
			UtilLib.getInstance().setOnCustomTouchViewScale(holder.imageThumbFrame, new OnCustomClickListener() {
				
				@Override
				public void OnCustomClick(View v, MotionEvent event) {
					String path = String.format(Locale.US, AppConst.SERVER_URL + "APP_DG/APP/PhotoEditor/Frames/%s/frame%d.png", mCategory, (position + 1));
					
					if (onListFrame != null) {
						int style = getDefineStyle((position + 1));
						onListFrame.OnItemFrameClick(path, style);
					}
				}
			});
		}

		@Override
		public int getItemCount() {
			return photoFrames.getTotalFrame();
		}
		
		// Lấy ra define infor style Frame
		public int getDefineStyle(int index) {
			// Returns the result of the first range whose start and end include index, with both
			// ends inclusive, or 0 if none matches. With ranges 1 to 5 giving 2 and 6 to 10 giving
			// 3, index 7 yields 3 and index 12 yields 0.
			int style = 0;
			List<DefineFrameForFrame> defineFrame = photoFrames.getDefineFrame();
			
			int size = defineFrame.size();
			
			DefineFrameForFrame mDefineFrameForFrame;
			
			for (int i = 0; i < size; i++) {
				mDefineFrameForFrame = defineFrame.get(i);
				
				if (mDefineFrameForFrame.start <= index && index <= mDefineFrameForFrame.end) {
					style = mDefineFrameForFrame.result;
					
					break;
				}
			}
			return style;
		}
	}

	public OnListFrame getOnListFrame() {
		return onListFrame;
	}

	public void setOnListFrame(OnListFrame onListFrame) {
		this.onListFrame = onListFrame;
	}
}
