/*
 * Carries one label and one string, so that a text update can be posted now and applied later.
 */
package com.ak.torch.plak.bitmap;

final class SetTextRunnable implements Runnable
{
	private MessageLabel label;
	private String text;

	SetTextRunnable(MessageLabel label, String text)
	{
		this.label = label;
		this.text = text;
	}

	@Override
	public final void run()
	{
		label.setText(text);
	}
}
