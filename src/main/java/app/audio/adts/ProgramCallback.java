/*
 * Ties fragment lifecycle callbacks to a live player service. On destroy it refreshes the program
 * guide, and outside mode 0 it may also start a synced recording.
 */
package app.audio.adts;

import app.radio.JstDate;
import app.ui2.EpgLoadTask;
import app.ui2.EpgCache;
import app.ui2.FragmentCallbacks;

@SuppressWarnings({ "unchecked", "nullness" })
public final class ProgramCallback implements FragmentCallbacks
{
	public final int mode;
	public final LivePlayerService program;

	public ProgramCallback(LivePlayerService service, int mode_)
	{
		mode = mode_;
		program = service;
	}

	private void onPrepare()
	{
	}

	private void onRelease()
	{
	}

	private void onClear()
	{
	}

	private void onReset()
	{
	}

	@Override
	public void clearPending()
	{
		switch (mode) {
		case 0:
			// Mode 0 refreshes only when the guide has a program on this station at the current
			// time.
			if (EpgCache.getCurrentProgram(program.stationId, new JstDate()) != null) {
				this.program.refreshEpg(false);
			}
			return;

		default:
			this.program.refreshEpg(false);
			if (this.program.syncRecording) {
				boolean result = false;
				RecordingManager recordService = this.program.player;
				// A recording starts only if a recorder exists and is idle. If the recording fails
				// to start, programInfo is kept in pendingEpg.
				if ((recordService != null) && (!recordService.recording)) {
					result = recordService.recordProgram(this.program.getMediaService(), this.program.programInfo, this.program.outputSetting);
					if (!result) {
						this.program.pendingEpg = this.program.programInfo;
					}
				}
			}
		}
	}

	@Override
	public void onCreate()
	{
		int mode = this.mode;
	}

	@Override
	public void onDestroy()
	{
		clearPending();
	}

	@Override
	public void onItemsChanged(Integer... values)
	{
	}
}
