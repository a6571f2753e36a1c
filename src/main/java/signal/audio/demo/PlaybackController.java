package signal.audio.demo;

//Class for controlling playback objects
@SuppressWarnings("javadoc")
public class PlaybackController{
	static AVThread playerThread;
	static boolean playing = false;

	public PlaybackController(){};
	
	static void stop(){
		if(playerThread == null){
			return;
		}
		
		// A paused thread is resumed before the stop request, so it can see the request and exit.
		if(playerThread.isPaused()){
			playerThread.resumePlayback();
		}
		playerThread.requestStop();
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {}
		
		boolean retry = true;
		// The join repeats on interrupt until the thread has really ended, so a new AVThread never
		// runs alongside the old one.
		while(retry){
			try {
				playerThread.join();
				retry = false;
			} catch (InterruptedException e) {}
		}
		playing = false;
	}

	static void play(String pathString){
		// The ".." placeholder of an empty playlist is no file, so nothing is played for it.
		if(!"..".equals(pathString)){
			playerThread = new AVThread(pathString);	
			playerThread.setPriority(Thread.MAX_PRIORITY);
			playerThread.start();
			playing = true;
		}
	}
	
	static void pause(){
		if(playerThread==null){
			return;
		}
		if(!playerThread.isPaused()){
			playerThread.pause();
			playing = false;
		}
	}

	static void resume(){
		if(playerThread==null){
			return;
		}
		if(playerThread.isPaused()){
			playerThread.resumePlayback();
			playing = true;
		}
	}

}
