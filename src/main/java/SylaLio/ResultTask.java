package SylaLio;

/**
 * ConnectionTask under the name query tasks use.
 */
interface ResultTask extends ConnectionTask {
}
