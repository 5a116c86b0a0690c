/**
 * Response with a title string and a Content body, added to BaseResponse.
 */
public final class Reply extends BaseResponse {
	public String title;
	public Content content;
}
