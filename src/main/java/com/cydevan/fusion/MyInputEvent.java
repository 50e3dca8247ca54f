package com.cydevan.fusion;

/**
 * One input event queued on the UI thread for the renderer; m_eventClass says which fields hold
 * it: 0 key, 1 touch, 2 axis, 3 hover.
 */
public class MyInputEvent {
	public int m_eventClass;
	public int m_event;
	public int m_keyCode;
	public int m_unicodeChar;
	/**
	 * Device id for keys and axes, as App passes it.
	 */
	public int m_index;
	public float m_x;
	public float m_y;
	public int m_axis;
	public float m_value;

	// Touch
	public MyInputEvent(int event, float x, float y, int index) {
		m_eventClass = 1;
		m_event = event;
		m_x = x;
		m_y = y;
		m_index = index;
	}

	// Hover
	public MyInputEvent(int event, float x, float y) {
		m_eventClass = 3;
		m_event = event;
		m_x = x;
		m_y = y;
	}

	// Key
	public MyInputEvent(int event, int keyCode, int unicodeChar, int index) {
		m_eventClass = 0;
		m_event = event;
		m_keyCode = keyCode;
		m_unicodeChar = unicodeChar;
		m_index = index;
	}

	// Axis
	public MyInputEvent(int axis, float value, int index) {
		m_eventClass = 2;
		m_axis = axis;
		m_value = value;
		m_index = index;
	}
}
