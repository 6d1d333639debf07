package SylaLio;

/**
 * FormBuilder under the name TicketSubmitter uses (addField, setName, addFile, setField).
 */
public class MultipartForm extends FormBuilder {
}
