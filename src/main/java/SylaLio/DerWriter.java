package SylaLio;

/**
 * AsnOutputStream under the name some files use.
 */
class DerWriter extends AsnOutputStream {
}
