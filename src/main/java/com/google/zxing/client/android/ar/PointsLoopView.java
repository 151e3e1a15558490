package com.google.zxing.client.android.ar;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Permite añadir la animación de los puntos suspensivos después de un texto.
 *
 */
public class PointsLoopView extends AppCompatTextView {

	/** Bandera que indica si la animación de puntos ha terminado o no. */
	private boolean stopped = true;

	/** El índice de los puntos suspensivos. */
	int dotIndex = 0;

	/** El {@link Handler} que usaremos insertar {@link Runnable} para el bucle. */
	private Handler handler;

	/** {@link Runnable} que contiene la animación de los puntos suspensivos. */
	private Runnable dotsRunnable;

	/** El texto original sin puntos suspensivos. */
	private String originalText;

	/** El tiempo de repetición para la animación de los puntos suspensivos. */
	private static int loopDelay = 600;

	public PointsLoopView(Context context) {
		super(context);
		initialize();
	}

	public PointsLoopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public PointsLoopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	/**
	 * Permite detener la animación de puntos y resetea el texto.
	 */
	public final void stopLoop() {
		if (handler != null) handler.removeCallbacks(dotsRunnable);
		// The saved text is restored only while running, so a stopped view keeps any text set in
		// the meantime.
		if (!stopped) setText(originalText);
		stopped = true;
		dotIndex = 0;
	}

	/**
	 * Permite reiniciar la animación de puntos suspensivos.
	 */
	public final void restart() {
		stopLoop();
		startLoop();
	}

	/**
	 * Permite iniciar la animación si esta está detenida.
	 */
	public final void startLoop() {
		if (stopped) {
			stopped = false;
			if (handler != null) {
				// The text is captured at start so that dots are added to the current text rather
				// than the text at construction.
				originalText = getText().toString();
				handler.postDelayed(dotsRunnable, loopDelay);
			}
		}
	}

	/**
	 * Inicializa todo lo necesario para la ejecución de la animación.
	 */
	private void initialize() {
		originalText = getText().toString();
		// getWidth() is still 0 during construction, so this sets a fixed width of 150px.
		setWidth(getWidth() + 150);
		handler = new Handler();
		dotsRunnable = new Runnable() {
			@Override
			public final void run() {
				// The stopped flag is checked so that a callback already queued when stopLoop runs
				// does not reschedule itself.
				if (!stopped) {
					// Cycles 0..3. Values 0 to 2 add one to three dots, and 3 shows the bare text,
					// so one full cycle takes 4*600 ms.
					dotIndex = dotIndex % 4;
					updateDots();
					dotIndex++;
					if (handler != null) {
						handler.postDelayed(dotsRunnable, loopDelay);
					}
				}
			}
		};
	}

	/**
	 * Permite actualizar el texto y agrega un @link String puntos suspensivos al final.
	 */

	private void updateDots() {
		switch (dotIndex) {
			case 0:
				setText(originalText + ".");
				break;
			case 1:
				setText(originalText + "..");
				break;
			case 2:
				setText(originalText + "...");
				break;
			default:
				setText(originalText);
				break;
		}
	}
}
