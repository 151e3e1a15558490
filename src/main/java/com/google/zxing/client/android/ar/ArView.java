package com.google.zxing.client.android.ar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.google.zxing.client.android.R;

/**
 * Este {@link View} muestra una linea las circunferencias animadas con sombra, una linea
 * horizontal, cuyo movimiento se repite en un bucle de forma infinita. Al mismo tiempo traza una
 * máscara con un ventana transparente circular, dejando ver el punto central de la pantalla.
 *
 */
public class ArView extends View {

	/** El tiempo total que durara la animación en milisegundos. */
	private static final long animationDurationMs = 3000L;

	private ValueAnimator animator;

	private ValueAnimator pulseAnimator;

	/** {@link Paint} que usaremos para dibujar. */
	private Paint paint;

	/** Bandera que indica si la {@code animator} está en ejecución. */
	private boolean animationRunning;

	/** La posición Y de la barra mientras se anima. */
	int scanLinePosition;

	/** Angulación de inicio para dibujar los arcos externos. */
	int rotationAngle;

	/** {@link Path} para limitar la región en la que se dibuja la barra. */
	private Path clipPath;

	/** {@link PorterDuffXfermode} para limpiar una región. */

	private PorterDuffXfermode clearMode;

	/** {@link RectF} para dibujar los arcos. */
	private RectF arcBounds;

	/** {@link Rect} para dibujar y animar la barra. */
	private Rect scanBounds;

	/** {@link Drawable} para dibujar la barra. */
	private Drawable scanLineDrawable;

	/** El radio del círculo grande. */
	private int outerRadius;

	/** El radio del círculo pequeño. */
	private int innerRadius;

	/** El ancho de la línea delos círculos. */
	private int outerStrokeWidth;

	/** La altura de la barra horizontal. */
	private int scanLineHeight;

	/** El espaciado entre los círculos y la barra. */
	private int verticalOffset;

	/** La difuminación del círculo. */
	private int shadowRadius;

	public ArView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public ArView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initialize();
	}

	/**
	 * Permite inicializar el objeto {@link Paint} que usaremos para dibujar en el {@link View} y
	 * otros elementos necesarios para la animación.
	 */
	private void initialize() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The software layer is needed so that setShadowLayer on a stroked shape and the CLEAR
		// xfermode act on this view's own pixels. Without it, the clear punches through to the
		// window behind.
		setLayerType(LAYER_TYPE_SOFTWARE, paint);
		scanLineDrawable = getResources().getDrawable(R.drawable.ar_scan_line_layer);
		scanBounds = new Rect();
		// Inicializamos las medidas que tendrán los gráficos.
		scanLineHeight = dpToPx(120);
		outerRadius = dpToPx(135);
		innerRadius = dpToPx(120);
		outerStrokeWidth = dpToPx(10);
		verticalOffset = dpToPx(4);
		shadowRadius = dpToPx(5);

		clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
		arcBounds = new RectF();
		clipPath = new Path();
		rotationAngle = 40;
	}

	/**
	 * Inicia la animación de la barra si aún no está en ejecución.
	 */
	private void startAnimation() {
		// Runs only after layout gives a non-zero height, since the scan range is measured from
		// the view's vertical centre. The running flag keeps a second animator from being started
		// on later calls.
		if (getHeight() != 0 && !animationRunning) {

			int end = getHeight() / 2 - innerRadius + verticalOffset;
			int start = getHeight() / 2 + innerRadius + verticalOffset;
			animator = ValueAnimator.ofInt(end, start);
			animator.setDuration(animationDurationMs);
			animator.setRepeatCount(ValueAnimator.INFINITE);
			animator.setRepeatMode(ValueAnimator.RESTART);
			animator.setInterpolator(new AccelerateDecelerateInterpolator());
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public final void onAnimationUpdate(ValueAnimator animation) {
					// Going from end to start is a downward sweep of the bar. A value at or past
					// start is set back to end, so the last frame does not linger at the bottom
					// before RESTART.
					scanLinePosition = (Integer) animation.getAnimatedValue();
					if (scanLinePosition >= start) {
						scanLinePosition = end;
					}
					// Actualizamos la rotación de los arcos.
					rotationAngle = (int) ((((scanLinePosition - end) * 1.0f)
							/ (start - end) * 360.0f));
					invalidate();
				}
			});
			animator.start();
			animationRunning = true;
		}
	}

	/**
	 * Permite detener la animación en progreso.
	 */
	public final void stopAnimation() {
		if (animator == null) return;
		// Once the animator is cleared and the flag reset, the next onDraw builds a new animator.
		animator.cancel();
		animator.end();
		animator = null;
		animationRunning = false;
	}

	@Override
	protected void onDetachedFromWindow() {
		stopAnimation();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		if (width == 0 || height == 0) {
			return;
		}
		// Si la animación no ha iniciado la lanzaremos una nueva instancia.
		if (getHeight() != 0 && !animationRunning) {

			int end = getHeight() / 2 - innerRadius + verticalOffset;
			int start = getHeight() / 2 + innerRadius + verticalOffset;
			animator = ValueAnimator.ofInt(end, start);
			animator.setDuration(animationDurationMs);
			animator.setRepeatCount(ValueAnimator.INFINITE);
			animator.setRepeatMode(ValueAnimator.RESTART);
			animator.setInterpolator(new AccelerateDecelerateInterpolator());
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public final void onAnimationUpdate(ValueAnimator animation) {
					scanLinePosition = (Integer) animation.getAnimatedValue();
					if (scanLinePosition >= start) {
						scanLinePosition = end;
					}
					// Actualizamos la rotación de los arcos.
					rotationAngle = (int) ((((scanLinePosition - end) * 1.0f)
							/ (start - end) * 360.0f));
					invalidate();
				}
			});
			animator.start();
			animationRunning = true;
		}
		int halfWidth = width / 2;
		int halfHeight = height / 2;

		// Dibujaremos todo el fondo oscuro.
		paint.setColor(getResources().getColor(R.color.viewfinder_mask));
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(0, 0, width, height, paint);

		// Limpiamos el área del círculo interno.
		paint.setXfermode(clearMode);
		canvas.drawCircle(halfWidth, halfHeight, innerRadius, paint);
		paint.setXfermode(null);

		// Configuramos el círculo externo y lo dibujamos.
		paint.setColor(getResources().getColor(R.color.ar_external_circle_color));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(outerStrokeWidth);
		paint.setShadowLayer(shadowRadius, 0, 0,
				getResources().getColor(R.color.ar_external_circle_shadow_color));

		// Configuramos los tres arcos.
		arcBounds.left = halfWidth - outerRadius;
		arcBounds.top = halfHeight - outerRadius;
		arcBounds.right = width - arcBounds.left;
		arcBounds.bottom = height - arcBounds.top;

		// Y los dibujamos.
		canvas.drawArc(arcBounds, rotationAngle, 100, false, paint);
		canvas.drawArc(arcBounds, rotationAngle + 120, 100, false, paint);
		canvas.drawArc(arcBounds, rotationAngle + 240, 100, false, paint);

		// The shadow is cleared before the inner circle so that only the outer arcs are blurred.
		paint.clearShadowLayer();
		// Despues dibujamos el círculo interior.
		paint.setColor(getResources().getColor(R.color.ar_interior_circle_color));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(verticalOffset);
		canvas.drawCircle(halfWidth, halfHeight, innerRadius, paint);

		// Actualizamos la medida de la barra con respecto al movimiento.
		scanBounds.set(halfWidth - innerRadius, scanLinePosition - scanLineHeight,
				width - (halfWidth - innerRadius), scanLinePosition);
		// Y sus límites.
		scanLineDrawable.setBounds(scanBounds);

		// Actualizamos los límites para la limpieza del clip.
		arcBounds.set(halfWidth - innerRadius + verticalOffset / 2,
				halfHeight - innerRadius,
				width - (halfWidth - innerRadius + verticalOffset / 2),
				halfHeight + innerRadius);

		// Generamos un nuevo camino para hacer el clip en el lienzo.
		clipPath.reset();
		// The corner radius equals half the height (innerRadius), so the round rect clips the bar
		// to almost the inner circle's shape. It is inset horizontally by half the ring stroke.
		clipPath.addRoundRect(arcBounds, innerRadius, innerRadius, Path.Direction.CW);
		// The clip is left on the canvas because the bar is the last thing drawn.
		canvas.clipPath(clipPath);
		scanLineDrawable.draw(canvas);
	}

	/**
	 * Convierte la medida en dp a pixeles dependiendo del factor de densidad de la pantalla.
	 *
	 * @param dp La medida en densidad-independent pixel.
	 * @return Un valor que representa la medida en pixeles.
	 */
	public final int dpToPx(int dp) {
		// Truncates toward zero. For example, 5dp at density 1.5 gives 7px.
		return (int) (dp * getResources().getDisplayMetrics().density);
	}
}
