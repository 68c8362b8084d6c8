// Stand-in for the maker's update service client factory.
package ianywhere.updateService;

public class ASAUpdateServiceClientFactory {
	public static UpdateServiceClient getInstance( String applicationId ) {
		return new UpdateServiceClient( applicationId );
	}
}
