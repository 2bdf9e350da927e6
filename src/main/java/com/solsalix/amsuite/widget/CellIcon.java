/*
 * One home-grid cell holding an icon ImageView and a label TextView. Its picture is rebuilt from
 * the ShortcutBase tag: a single app icon, a 3x3 preview of a folder's apps, or the add-folder
 * image. The static factories set the tag, which draws the first picture, and then the label.
 * Every later setTag() or invalidate() redraws from the tag unless paused is set. onMeasure fits a
 * square icon above the label, onLayout centres it, and dispatchDraw adds a highlight behind it
 * when expanded and a dot on top for new apps.
 */
package com.solsalix.amsuite.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsalix.amsuite.shortcut.ShortcutBase;
import com.solsalix.amsuite.shortcut.ShortcutInfo;
import com.solsalix.amsuite.shortcut.ShortcutList;
import com.solsalix.icp.R;

import java.util.ArrayList;

/**
 * 桌面网格的一个单元：图标(子视图 0)和名称(子视图 1)，tag 为 ShortcutBase。
 * 级别 0/7 为应用，1/2/4 为文件夹(显示 3x3 缩略图)，3 为新建文件夹。
 */
public class CellIcon extends ViewGroup {
	/** 文件夹打开时高亮 */
	public boolean expanded;
	/** 图标已放大 */
	public boolean zoomed;
	/** 拖动中：图标保持拖动位图，不按 tag 重画 */
	public boolean paused;

	private ImageView iconView;
	private TextView labelView;
	private int iconSize;
	private int padding;
	private boolean big;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private CellIcon(Context context, boolean big) {
		super(context);
		this.big = big;
		setWillNotDraw(false);
		iconSize = getResources().getDimensionPixelSize(R.dimen.suite_cell_icon_size);
		if (big) {
			// The big variant is a quarter larger: 48px becomes 60px.
			iconSize = iconSize * 5 / 4;
		}
		padding = getResources().getDimensionPixelSize(R.dimen.suite_cell_padding);
		iconView = new ImageView(context);
		iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		labelView = new TextView(context);
		labelView.setGravity(Gravity.CENTER_HORIZONTAL);
		labelView.setSingleLine(true);
		labelView.setEllipsize(TextUtils.TruncateAt.END);
		labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		labelView.setTextColor(getResources().getColor(R.color.suite_text_black));
		addView(iconView);
		addView(labelView);
	}

	public static CellIcon create(Context context, ShortcutBase item) {
		return build(context, item, false);
	}

	/**
	 * 单个应用的图标(如从文件夹放回桌面的应用)
	 */
	public static CellIcon createFolderIcon(Context context, ShortcutInfo info) {
		return build(context, info, false);
	}

	/**
	 * 拖动时浮动窗口里显示的大图标
	 */
	public static CellIcon createBigFolderIcon(Context context, ShortcutBase item) {
		return build(context, item, true);
	}

	private static CellIcon build(Context context, ShortcutBase item, boolean big) {
		CellIcon icon = new CellIcon(context, big);
		icon.setTag(item);
		// Level 3 gets the fixed add-folder label instead of the item's own.
		if (item.getLevel() == 3) {
			icon.setLabel(context.getString(R.string.suite_add_folder));
		} else {
			icon.setLabel(item.getLabel());
		}
		return icon;
	}

	@Override
	public void setTag(Object tag) {
		super.setTag(tag);
		refreshIcon();
	}

	/**
	 * 重画时按 tag 的当前内容更新图标(文件夹内容、新应用标记可能已变)
	 */
	@Override
	public void invalidate() {
		// The drawable is rebuilt on every invalidate, so a folder cell draws a new bitmap each
		// time.
		refreshIcon();
		super.invalidate();
	}

	private void refreshIcon() {
		// Skipped while iconView is not yet created, while paused keeps the dragged image, or when
		// the tag is not a ShortcutBase.
		if (iconView == null || paused || !(getTag() instanceof ShortcutBase)) {
			return;
		}
		// Levels 1, 2 and 4 draw a folder grid, 3 the add-folder image, and any other level, such
		// as 0 or 7, one app icon.
		switch (((ShortcutBase) getTag()).getLevel()) {
		case 1:
		case 2:
		case 4:
			iconView.setImageDrawable(createAppPreviewGrid());
			break;
		case 3:
			iconView.setImageResource(R.drawable.suite_ic_add_folder);
			break;
		default:
			iconView.setImageDrawable(createIconPreview());
			break;
		}
	}

	public final ImageView getIconView() {
		return iconView;
	}

	public final void setIconBitmap(Bitmap bitmap) {
		iconView.setImageBitmap(bitmap);
	}

	public final void setIconResource(int resId) {
		iconView.setImageResource(resId);
	}

	public final void setLabel(String label) {
		labelView.setText(label);
	}

	public final void setLabelColor(int color) {
		labelView.setTextColor(color);
	}

	public final void setTextShadow(float radius, float dx, float dy, int color) {
		labelView.setShadowLayer(radius, dx, dy, color);
	}

	public final void zoomIn() {
		// Scales only the icon, about its centre; the label and the measured size stay the same.
		iconView.setScaleX(1.2f);
		iconView.setScaleY(1.2f);
		zoomed = true;
	}

	public final void zoomBack() {
		iconView.setScaleX(1.0f);
		iconView.setScaleY(1.0f);
		zoomed = false;
	}

	/**
	 * 文件夹缩略图中一个应用图标的边长
	 */
	public final int getPreviewCellSize() {
		// Uses the laid-out icon width when there is one, otherwise the configured size.
		int edge = iconView.getWidth() > 0 ? iconView.getWidth() : iconSize;
		return previewCellSize(edge);
	}

	private int previewCellSize(int edge) {
		int pad = getResources().getDimensionPixelSize(R.dimen.suite_folder_preview_padding);
		int inner = getResources().getDimensionPixelSize(R.dimen.suite_folder_inner_padding);
		// Takes away the padding on both sides and the two inner gaps, then splits the rest into
		// three: edge 60, pad 6 and inner 3 give 14, never below 1.
		return Math.max(1, (edge - 2 * pad - 2 * inner) / 3);
	}

	/**
	 * 应用图标；没有图标时用默认图标
	 */
	public final Drawable createIconPreview() {
		Object tag = getTag();
		Drawable d = null;
		if (tag instanceof ShortcutInfo) {
			d = ((ShortcutInfo) tag).getIcon();
		}
		if (d == null) {
			d = getResources().getDrawable(R.drawable.suite_default_icon);
		}
		return copy(d);
	}

	/**
	 * 文件夹图标：背景上最多 3x3 个子应用图标
	 */
	public final BitmapDrawable createAppPreviewGrid() {
		// The grid is always iconSize square, whatever size the view is laid out at.
		Bitmap bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Drawable bg = copy(getResources().getDrawable(R.drawable.suite_folder_container));
		bg.setBounds(0, 0, iconSize, iconSize);
		bg.draw(canvas);
		// Anything other than a ShortcutList draws only the background; each list item must be a
		// ShortcutInfo.
		ArrayList items = getTag() instanceof ShortcutList ? ((ShortcutList) getTag()).getItems() : null;
		if (items != null) {
			int pad = getResources().getDimensionPixelSize(R.dimen.suite_folder_preview_padding);
			int inner = getResources().getDimensionPixelSize(R.dimen.suite_folder_inner_padding);
			int cell = previewCellSize(iconSize);
			// Only the first nine items are drawn, row by row, so item 4 is the centre cell.
			for (int i = 0; i < items.size() && i < 9; i++) {
				Drawable d = ((ShortcutInfo) items.get(i)).getIcon();
				d = copy(d == null ? getResources().getDrawable(R.drawable.suite_default_icon) : d);
				// Column i%3 and row i/3, each step one cell plus one inner gap: with pad 6, inner
				// 3 and cell 14, item 2 runs from x 40 to 54, leaving pad at the right edge.
				int x = pad + inner * (i % 3) + cell * (i % 3);
				int y = pad + inner * (i / 3) + cell * (i / 3);
				d.setBounds(x, y, x + cell, y + cell);
				d.draw(canvas);
			}
		}
		return new BitmapDrawable(getResources(), bitmap);
	}

	/**
	 * 发送到桌面的快捷方式图标(新位图，调用者可回收)
	 */
	public final BitmapDrawable createShortcutPreview() {
		return createAppPreviewGrid();
	}

	/**
	 * 画前复制，改 bounds 不影响别处共用的同一 Drawable
	 */
	private Drawable copy(Drawable d) {
		Drawable.ConstantState state = d.getConstantState();
		// Without a ConstantState the same instance comes back, so its new bounds do reach other
		// users.
		return state != null ? state.newDrawable(getResources()) : d;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int labelHeight = (int) (labelView.getTextSize() * 1.5f);
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		// 浮动窗口(大图标)或未给尺寸时用自身大小
		if (big || w <= 0 || h <= 0) {
			w = iconSize + 2 * padding;
			h = iconSize + labelHeight + 2 * padding;
		}
		// The largest square no bigger than iconSize that fits inside the padding and above the
		// label: iconSize 48, padding 4, label 36 and a 64x80 cell give min(48, 56, 36) = 36.
		int edge = Math.max(0, Math.min(iconSize, Math.min(w - 2 * padding, h - labelHeight - 2 * padding)));
		iconView.measure(MeasureSpec.makeMeasureSpec(edge, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(edge, MeasureSpec.EXACTLY));
		labelView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(labelHeight, MeasureSpec.EXACTLY));
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int edge = iconView.getMeasuredWidth();
		// The icon is centred horizontally at the top padding, and the label spans the full width
		// right below it.
		int left = (r - l - edge) / 2;
		iconView.layout(left, padding, left + edge, padding + edge);
		labelView.layout(0, padding + edge, r - l, padding + edge + labelView.getMeasuredHeight());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (expanded) {
			// 打开中的文件夹加高亮底
			paint.setColor(getResources().getColor(R.color.suite_cell_highlight));
			// Drawn before the children, so the highlight sits behind the icon.
			canvas.drawRect(iconView.getLeft(), iconView.getTop(), iconView.getRight(), iconView.getBottom(), paint);
		}
		super.dispatchDraw(canvas);
		if (hasNewMark()) {
			// 新应用(或含新应用的文件夹)在右上角画标记
			paint.setColor(getResources().getColor(R.color.suite_text_red));
			// The dot's radius equals the padding, so it sits just inside the icon's top-right
			// corner.
			float radius = padding;
			canvas.drawCircle(iconView.getRight() - radius, iconView.getTop() + radius, radius, paint);
		}
	}

	private boolean hasNewMark() {
		Object tag = getTag();
		if (tag instanceof ShortcutInfo) {
			// appcount -101 标记新应用
			return ((ShortcutInfo) tag).getState() == -101;
		}
		// A folder shows the dot when its mode is above 0.
		return tag instanceof ShortcutList && ((ShortcutList) tag).getMode() > 0;
	}
}
