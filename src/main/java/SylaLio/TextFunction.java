package SylaLio;

public class TextFunction extends AbstractFunction implements TemplateFunction {
    /**
     * Escapes the specified text value.
     *
     * @param input the text value to format
     * @return the escaped text
     */
    @Override
    public String render(String input, String[] fields) throws DriverException {
        // The fields argument is ignored; only the input text is HTML-escaped.
        return StringUtils.escapeHtml(input);
    }
}
