package com.lanrevan.LanrevanUtils.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Looper;
import android.util.Log;
import android.util.Size;
import android.widget.FrameLayout;

import com.lanrevan.LanrevanUtils.RemoteSettings;

import lib.common.core.util.CommonUtils;
import common.core.base.util.RectUtils;

/**
 * FrameLayout inherited class which extends itself by displaying custom icons encoded under the NZIcon format.<br />
 * Usage is similar to ImageView with the most relevant difference being that the Icon is encoded through a byte array.
 */
public class IconView extends FrameLayout
{
	/**
	 * Process-wide default of 24dp by 24dp, read and written only through the synchronized
	 * accessors below.
	 */
	private static Size defaultSize = new Size(CommonUtils.dpToPx(24.0f), CommonUtils.dpToPx(24.0f));
	private Paint paint;
	private Path iconPath = new Path();
	private RectF iconBounds = new RectF();

	private Matrix matrix = new Matrix();

	private boolean hasFillColor = false;
	private int customFillColor;
	/**
	 * Read once per view when it is constructed, with Color.BLACK passed as the fallback.
	 */
	private int defaultFillColor = RemoteSettings.getIntOrDefault("NZIcon.FillColor.Default", Color.BLACK);
	/**
	 * Set after an invalidation request and cleared in onDraw, so repeated requests before the
	 * next draw send only one.
	 */
	private boolean invalidatePending = false;
	private RectF viewBounds = new RectF();
	private Path scaledPath = new Path();

	/**
	 * Reads four bytes at pos as a big-endian IEEE-754 float. The 0xFF masks stop sign extension.
	 * Bytes 3F 80 00 00 give 1.0f. Needs pos + 3 inside the buffer.
	 */
	static private float readFloat(byte[] buffer, int pos) {
		return Float.intBitsToFloat(((buffer[pos] & 0x000000FF) << 24) |
				((buffer[pos + 1] & 0x000000FF) << 16) |
				((buffer[pos + 2] & 0x000000FF) << 8) |
				((buffer[pos + 3] & 0x000000FF)));
	}

	/**
	 * Two hex digits per byte, high nibble first: "4e5a" gives {0x4E, 0x5A}. The string needs an
	 * even length, otherwise charAt(i + 1) throws.
	 */
	public static byte[] hexToBytes(String s) {
		int len = s.length();
		byte[] data = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i+1), 16));
		}
		return data;
	}

	public static synchronized Size getDefaultDrawableSize() {
		return defaultSize;
	}

	public static synchronized void setDefaultDrawableSize(Size size) {
		defaultSize = size;
	}

	//region Initializers
	/**
	 * Creates a new view with a transparent background.
	 *
	 * @param context The application context
	 */
	public IconView(Context context) {
		super(context);
		// Transparent so only the filled path shows. applyIcon later tints the background to flag
		// parse errors.
		setBackgroundColor(Color.TRANSPARENT);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(defaultFillColor);
	}
	//endregion

	/**
	 * Reads a buffer which must contain an NZIcon, populates the supplied path using the data extracted from buffer.
	 * @param data    the encoded binary buffer
	 * @param outPath a shape accumulator which will be reset before being filled
	 * @return a negative error code or zero if success
	 */
	static private int parseIcon(byte[] data, Path outPath, RectF bounds) {
		// Header layout: bytes 0-1 are the magic, byte 2 the resource type, byte 3 the major
		// version, bytes 12-15 the width and 16-19 the height as floats. Commands start at byte
		// 20, and bytes 4-11 are not read. Callers must pass at least 20 bytes. The -3, -1 and -2
		// returns happen before outPath is touched, so it keeps its previous shape.
		if (((data[0] & 0xFF) != 0x4e) || ((data[1] & 0xFF) != 0x5a)) {
			Log.e("NZ.NZIcon", "invalid buffer passed to setIcon. it doesn't look like a valid NZIcon!");
			return -3;
		}

		int rType = data[2] & 0xFF; //resource type
		int rMajorV = data[3] & 0xFF; //resource major version

		if (rType != 0x0a) {
			Log.e("NZ.NZIcon", "Invalid resource type passed to NZIcon. expected 10 received: " + rType);
			return -1;
		}
		if (rMajorV != 2) {
			Log.e("NZ.NZIcon", "this release can only render v.=2 NZIcons. received: " + rMajorV);
			return -2;
		}

		// Only right and bottom are written, so the icon's origin is taken as 0,0 as long as left
		// and top stay 0.
		bounds.right = readFloat(data, 0xc);
		bounds.bottom = readFloat(data, 0x10);

		int i = 0x14;
		// Reset here so a new icon replaces the previous shape instead of adding to it.
		outPath.reset();
		// Each command is a one-byte opcode followed by big-endian floats. Move and line take 9
		// bytes, cubic takes 25.
		while (i < data.length) {
			byte c = (byte) (data[i] & 0xFF);
			switch (c) {
				case 0x4d: { //move
					float x = readFloat(data, i + 1);
					float y = readFloat(data, i + 5);
					i += 9;
					// Ends the previous contour before a new one starts.
					outPath.close();
					outPath.moveTo(x, y);
					break;
				}
				case 0x4c: { //lineTo
					float x = readFloat(data, i + 1);
					float y = readFloat(data, i + 5);
					i += 9;
					outPath.lineTo(x, y);
					break;
				}
				// Stored as end point, then second control point, then first control point. They
				// are reordered here into cubicTo's control-first order.
				case 0x43: { //cubic to
					float x = readFloat(data, i + 1);
					float y = readFloat(data, i + 5);
					float c2x = readFloat(data, i + 9);
					float c2y = readFloat(data, i + 13);
					float c1x = readFloat(data, i + 17);
					float c1y = readFloat(data, i + 21);
					i += 25;
					outPath.cubicTo(c1x, c1y, c2x, c2y, x, y);
					break;
				}
				default:
					Log.e("NZ.NZIcon", "unknown command: " + c);
					// Whatever was parsed before the unknown opcode is kept, and the method still
					// returns 0.
					i = data.length; //the length of an unknown command is unknown, stop parsing
			}
		}
		outPath.close();
		return 0;
	}

	/**
	 * Scales uniformly by fitScale and centres the result in the view. Leaves outPath unchanged
	 * when either rectangle has zero width or height, so the previous drawing stays until a real
	 * size arrives.
	 */
	static private void transformPath(RectF iconBounds, RectF viewBounds, Matrix matrix, Path inPath, Path outPath) {
		if ((RectUtils.width(iconBounds) == 0.0f) || (RectUtils.height(iconBounds) == 0.0f) ||
				(viewBounds.right == 0.0f) || (viewBounds.bottom == 0.0f)) { //the path is garbage or the view is zero sized. return
			return;
		}
		matrix.reset();
		float dScaleFactor = RectUtils.fitScale(iconBounds, viewBounds);


		// Scale first, then translate, so the offset is in view pixels. For a 24x24 icon in a
		// 48x36 view at a scale of 1.5, the offset is ((48 - 36) / 2, (36 - 36) / 2) = (6, 0).
		matrix.postScale(dScaleFactor, dScaleFactor);
		matrix.postTranslate((RectUtils.width(viewBounds) - RectUtils.width(iconBounds) * dScaleFactor) / 2.0f, (RectUtils.height(viewBounds) - RectUtils.height(iconBounds) * dScaleFactor) / 2.0f);
		inPath.transform(matrix, outPath);
	}

	private void updateFillColor() {
		if (hasFillColor)
			paint.setColor(customFillColor);
		else
			paint.setColor(defaultFillColor);
		invalidateView();
	}

	private void applyIcon(byte[] data, Path tempPath)
	{
		byte[] safeData = null;
		// Anything shorter than the 20-byte header is replaced by placeholderIcon, which
		// subclasses may override.
		if ((data == null) || (data.length < 20)) {
			safeData = placeholderIcon();
		} else
			safeData = data;

		int error_code = parseIcon(safeData, tempPath, iconBounds);
		if(error_code == 0) {
			setBackgroundColor(Color.TRANSPARENT);
			// Uses the current size, which is 0 before layout. onSizeChanged then rescales from
			// iconPath.
			viewBounds.right = getWidth();
			viewBounds.bottom = getHeight();

			transformPath(iconBounds, viewBounds, matrix, tempPath, scaledPath);
			invalidateView();
		}else{
			// The background colour shows which check failed: red for wrong type, green for wrong
			// version, cyan for bad magic.
			if(error_code == -1)
				setBackgroundColor(Color.RED);
			else if(error_code == -2)
				setBackgroundColor(Color.GREEN);
			else if(error_code == -3)
				setBackgroundColor(Color.CYAN);
		}
	}

	byte[] placeholderIcon() {
		return hexToBytes("4e5a0a020000000000000000421240ec4210f2b04d4095ced941a50e22434095ced941ec4b924095ced941ec4b924095ced941a50e224340d829c741fcbbcd40b3af3341fcc61e4095faa241f56a3643417c04ea41fcbbcd417c04ea41fcbbcd40d829c741fcbbcd43417c04ea4210f007417c04ea4210f007417c04ea41fcbbcd43408ea2344210f007408ea2344210f007417c04ea4210f007430000000041fe8aa63c39fa1e420912904000708f4210fb5d430000000041a50e220000000041a50e220000000041fe8aa6434095ced941a50e224095ced941a50e220000000041a50e224d41ff0d504179b08a43421240834179b08a421240834179b08a41ff0d504179b08a4342124083408d566d42124083408d566d421240834179b08a4342006e983a1d4952420a3af2bc1fc0ff4212352b3ffbce724341a6820c3a1d495241a6820c3a1d495242006e983a1d49524341a6820c40947fcc41a6820c40947fcc41a6820c3a1d49524341ee776640947fcc41ee776640947fcc41a6820c40947fcc4341fa2a3940a7a03741f70dca409b4bfc41f2d88240946aac4341ff0e2240d63d7141ff08fc40c4b90041fd46a740b3f4714341ff0e224179b08a41ff0e224179b08a41ff0e2240d63d714d4206671e420fcccd434206095241ee7319420cd52c41fbe5df420cfee14208e04f43405fb7e900000000405fb7e9000000004206095241ee73194340010953404a7ad64003360c3ff994e040257e1d3f4dea674340543e4240ccf838401cfd0740b1a4503ffdb932408c159e43420551ec4210f2b0420551ec4210f2b040543e4240ccf8384342066752420fcc9842066752420fcc98420551ec4210f2b0");
	}

	public void invalidateView()
	{
		// invalidate() must run on the UI thread. postInvalidate() is used from any other thread.
		if(!invalidatePending)
		{
			if(Looper.myLooper() == Looper.getMainLooper())
				invalidate();
			else
				postInvalidate();
			invalidatePending = true;
		}
	}

	//region Getter and Setter
	public Integer getFillColor()
	{
		// null means no custom colour is set and the default applies.
		return hasFillColor ? paint.getColor() : null;
	}

	//endregion
	//region Overrides
	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.drawPath(scaledPath, paint);
		// Cleared here so the next invalidateView call requests a new draw.
		invalidatePending = false;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		viewBounds.right = w;
		viewBounds.bottom = h;
		// Rebuilt from the unscaled iconPath on every size change.
		transformPath(iconBounds, viewBounds, matrix, iconPath, scaledPath);
		super.onSizeChanged(w, h, oldw, oldh);
	}
	//endregion

	// use this function with caution!! The default color is NOT supposed to be user-configurable!!
	void setDefaultFillColor(int url)
	{
		defaultFillColor = url;
		updateFillColor();
	}

	public void setFillColor(Integer newColor)
	{
		// null drops the custom colour and falls back to defaultFillColor.
		if(newColor != null)
		{
			paint.setColor(newColor);
			hasFillColor = true;
			customFillColor = newColor;
		} else {
			hasFillColor = false;
		}
		updateFillColor();
	}

	/**
	 * Sets the parameter as new icon resource and requests the component to be re-rendered.
	 *
	 * @param iconData the byte buffer which must contain the encoded icon to display
	 */
	public void setIcon(byte[] iconData)
	{
		// iconPath keeps the unscaled shape that onSizeChanged scales again.
		applyIcon(iconData, iconPath);
	}
}
