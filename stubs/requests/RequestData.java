// Stand-in for the request data an auth endpoint address is formed for.
package requests;

public class RequestData {
}
