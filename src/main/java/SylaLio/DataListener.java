package SylaLio;

/**
 * Takes the characters a StreamDecoder decodes.
 */
public interface DataListener {

    void onCharacters(char[] databuffer, int offset, int length) throws Exception;
}
