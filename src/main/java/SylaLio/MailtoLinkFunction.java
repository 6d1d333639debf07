/*
 * Renders an HTML mailto link: the first parameter is the address, an optional second one becomes
 * a URL-encoded subject, and the value is the link text. Every inserted piece is HTML-escaped
 * first.
 */
package SylaLio;

public class MailtoLinkFunction extends AbstractFunction implements TemplateFunction {
    
    @Override
    public String render(String value, String[] params) throws DriverException {
        
        // At least the address is required; parameters past the second are ignored.
        if (params.length < 1)
            throw new DriverException(StringUtils.getSimpleName(this), "You must set at least one parameter.");
        
        // The subject is URL-encoded before HTML-escaping, so characters such as ? and & stay
        // inside the subject.
        if (params.length > 1)
            return "<a href=\"mailto:" + escapeHtml(params[0]) + "?subject=" + escapeHtml(StringUtils.urlEncode(params[1])) + "\">" + escapeHtml(value) + "</a>";
        
        return "<a href=\"mailto:" + escapeHtml(params[0]) + "\">" + escapeHtml(value) + "</a>";
            
    }
    
    private static String escapeHtml(String text) {
        
        // A null text yields null, which string concatenation writes as the word null.
        if (text == null)
            return null;
        
        StringBuilder sb = new StringBuilder(text.length());
        
        for (int i = 0; i < text.length(); i++) {
            
            char ch = text.charAt(i);
            
            // Example: a&b becomes a&amp;b.
            switch (ch) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(ch);
            }
            
        }
        
        return sb.toString();
        
    }
    
}
