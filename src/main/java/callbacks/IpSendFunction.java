package callbacks;

/** Sends to one ip and port; returns a Boolean telling whether it worked. */
public interface IpSendFunction {
    Object send(Object ip, Object port);
}
