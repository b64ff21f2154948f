package email

/**
 * The screen that hosts the email navigation; EmailActivityNavigator keeps a reference to it.
 */
interface EmailHost
