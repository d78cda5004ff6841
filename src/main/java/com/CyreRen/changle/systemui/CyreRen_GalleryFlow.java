package com.CyreRen.changle.systemui;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Gallery with a coverflow effect. Each child is pushed back in depth by its distance from the
 * centre and can also turn about Y.
 */
public class CyreRen_GalleryFlow extends Gallery{
	/**
	 * Graphics Camera used for transforming the matrix of ImageViews
	 */
	private Camera mCamera = new Camera();
	/**
	 * Counter shared across calls of getChildDrawingOrder; it is reset when i is 0.
	 */
	int lastPosition;

	/**
	 * The maximum angle the image can be rotated, to the right and to the left
	 */
	private int mMaxRotationAngle = 0;

	/**
	 * Maximum zoom on the center image
	 */
	private int mMaxZoom = 0;

	/**
	 * The coverflow center position, set to the horizontal center of the view's content area
	 */
	private int mCoveflowCenter;
	/**
	 * Off by default, so children only move in depth and never rotate.
	 */
	private boolean setRotateY = false;

	public CyreRen_GalleryFlow(Context context) {
		super(context);
		// Needed in every constructor so getChildStaticTransformation runs for each child.
		this.setStaticTransformationsEnabled(true);
	}

	public CyreRen_GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setStaticTransformationsEnabled(true);
	}

	public CyreRen_GalleryFlow(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.setStaticTransformationsEnabled(true);
	}
	
	/**
	 * Compute the horizontal center of the content area.
	 * @return The center between the left and right padding.
	 */
	private int getCenterOfCoverflow(){
		return (this.getWidth()-getPaddingLeft()-getPaddingRight())/2+getPaddingLeft();
	}
	/**
	 * Get the center of the given view .
	 * @param view  given to get center point
	 * @return   Return the center of the given view.
	 */
	private static int getCenterOfView (View view){
		return view.getLeft()+view.getWidth()/2;
	}
	/**
	 * Apply a new matrix with rotation and zoom effects to the center image.
	 * 
	 * @param imageView
	 *            ImageView the target ImageView which to apply transformation
	 * @param t
	 *            Transformation
	 * @param rotationAngle
	 *            the Rotationg angle
	 */
	private void transformImageBitmap(ImageView imageView,Transformation t, int rotationAngle){
		// save and restore keep the shared camera from building up moves across children.
		mCamera.save();
		
		final Matrix imageMatrix=t.getMatrix();
		final int imageHeight=imageView.getLayoutParams().height;
		
		final int imageWidth=imageView.getLayoutParams().width;
		final int zoom=Math.abs(rotationAngle);
		// Only angles under the maximum get the extra depth of mMaxZoom + 1.5 × |angle|; a clamped
		// angle gets none.
		if (zoom < mMaxRotationAngle) {
			float scale = (float) (mMaxZoom + (zoom * 1.5));
			mCamera.translate(0, 0, scale);
		}
		if (setRotateY)
			mCamera.rotateY(rotationAngle);
		mCamera.getMatrix(imageMatrix);
		// The pre and post translations make the camera act about the image centre. They use the
		// layout params' width and height, so those must be explicit pixel sizes.
		imageMatrix.preTranslate(-(imageWidth / 2), -(imageHeight / 2));
		imageMatrix.postTranslate(imageWidth / 2, imageHeight / 2);
		mCamera.restore();		
	}
	
	/**
	 * Apply a new matrix with rotation and zoom effects to a non-center image.
	 * 
	 * @param imageView
	 *            ImageView the target ImageView which to apply transformation
	 * @param t
	 *            Transformation
	 * @param rotationAngle
	 *            the Rotationg angle
	 */
	private void transformImageBitmap(ImageView imageView,Transformation t, int rotationAngle, int distance) {
		mCamera.save();
		
		final Matrix imageMatrix=t.getMatrix();
		final int imageHeight=imageView.getLayoutParams().height;

		final int imageWidth=imageView.getLayoutParams().width;
		final int zoom=Math.abs(rotationAngle);
		
		
		//Push the image back by its distance from the center
		mCamera.translate(0, 0, (float) (distance * 1.1));
		
		if (zoom < mMaxRotationAngle) {
			float scale = (float) (mMaxZoom + (zoom * 1.5));
			mCamera.translate(0, 0, scale);
		}
		if (setRotateY)
			mCamera.rotateY(rotationAngle);
		mCamera.getMatrix(imageMatrix);
		imageMatrix.preTranslate(-(imageWidth / 2), -(imageHeight / 2));
		imageMatrix.postTranslate(imageWidth / 2, imageHeight / 2);
		mCamera.restore();
	}
	
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// Draws the selected child last, on top, and the children after it in reverse so nearer
		// ones overlap farther ones. With 5 children and selectedIndex 2 the order is 0, 1, 4, 3,
		// 2.
		int selectedPosition = getFirstVisiblePosition()-1+1;
		int selectedIndex = getSelectedItemPosition()-selectedPosition;
		if(i==0) lastPosition=0;
		// If the selection lies before the first visible child, the normal order is used.
		if (selectedIndex<0){
			return i;
		}
		else if (i == childCount - 1){
			return selectedIndex;
		}
		else if (i >= selectedIndex){
			lastPosition++;
			return (childCount-lastPosition);
		}
		else{
			return i;
		}
	}

	
	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		final int childCenter=getCenterOfView(child);
		// Each child must be a RelativeLayout whose first child is an ImageView, or a
		// ClassCastException follows.
		final View imageView=((RelativeLayout)child).getChildAt(0);
		final int imageWidth=imageView.getWidth();
		int rotationAngle=0;
		
		t.clear();
		super.getChildStaticTransformation(child, t);
		t.setTransformationType(Transformation.TYPE_MATRIX);
		// mCoveflowCenter is 0 until onSizeChanged has run.
		if (childCenter == mCoveflowCenter) {
			CyreRen_GalleryFlow.this.transformImageBitmap((ImageView) imageView, t, 0);
		} else {

			// The angle grows with the offset measured in image widths. With a maximum of 60, an
			// image width of 100 and an offset of 50, it is 30.
			rotationAngle = (int) (((float) (mCoveflowCenter - childCenter) / imageWidth) * mMaxRotationAngle);

			if (Math.abs(rotationAngle) > mMaxRotationAngle) {
				rotationAngle = (rotationAngle < 0) ? -mMaxRotationAngle
						: mMaxRotationAngle;
			}
			// pass with the distance
			int distance=mCoveflowCenter-childCenter;
			CyreRen_GalleryFlow.this.transformImageBitmap((ImageView) imageView, t, rotationAngle, Math.abs(distance));
		}

		// Returning true makes the Gallery apply t to every child.
		return true;
	}

	public int getMaxRotationAngle() {
		return mMaxRotationAngle;
	}

	public int getMaxZoom() {
		return mMaxZoom;
	}

	public boolean isSetRotateY() {
		return setRotateY;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Recomputed on every resize so the centre follows the width and padding.
		mCoveflowCenter = getCenterOfCoverflow();
		super.onSizeChanged(w, h, oldw, oldh);
		
	}

	public void setMaxRotationAngle(int maxRotationAngle) {
		mMaxRotationAngle = maxRotationAngle;
	}

	public void setMaxZoom(int maxZoom) {
		mMaxZoom = maxZoom;
	}

	public void setSetRotateY(boolean setRotateY) {
		this.setRotateY = setRotateY;
	}
}
