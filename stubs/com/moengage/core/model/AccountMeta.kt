// Stands in for MoEngage core SDK code: the account meta handed out with self handled campaigns.
package com.moengage.core.model

class AccountMeta
