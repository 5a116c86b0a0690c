class LoadThread extends Thread {
	final DataLoader loader;

	private String firstArg;

	private String secondArg;

	public LoadThread(DataLoader dataLoader, String arg1, String arg2) {
		loader = dataLoader;
		firstArg = arg2;
		secondArg = arg1;
	}

	public void run() {
		boolean flag = DataLoader.isCancelled(loader);
		if (!flag) {
			DataLoader.setState(loader, DataLoader.load(loader, secondArg, firstArg));
		} else {
			DataLoader.setState(loader, (byte) 1);
		}
	}
}
