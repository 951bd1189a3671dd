/*
 * Holds three counters, summInValidator, billsInValidator and fiscalBons, plus the path
 * persistentFile. equals and hashCode use the same four fields, so two states with equal counters
 * but different paths are unequal.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class ValidatorState implements Serializable {
    @Override
	public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ValidatorState other = (ValidatorState) o;

        if (billsInValidator != other.billsInValidator) return false;
        if (fiscalBons != other.fiscalBons) return false;
        if (persistentFile != null ? !persistentFile.equals(other.persistentFile) : other.persistentFile != null)
            return false;
        if (summInValidator != null ? !summInValidator.equals(other.summInValidator) : other.summInValidator != null)
            return false;

        return true;
    }

    @Override
	public final int hashCode() {
        int result = summInValidator != null ? summInValidator.hashCode() : 0;
        result = 31 * result + billsInValidator;
        result = 31 * result + fiscalBons;
        result = 31 * result + (persistentFile != null ? persistentFile.hashCode() : 0);
        return result;
    }

    Double summInValidator 	= 0.0d;
    int	   billsInValidator 	= 0;
    int	   fiscalBons 			= 0;

    String persistentFile;

    /**
     * Does nothing without a path; otherwise it overwrites the file with one double and two ints
     * in that order, which any reader must follow. Write errors are logged, not thrown, so callers
     * cannot tell whether it failed.
     */
    public final void save () {
        if(persistentFile	==	null) return;
        try (FileOutputStream fos = new FileOutputStream(persistentFile);
             ObjectOutputStream oos = new ObjectOutputStream( fos )) {
            oos.writeDouble( summInValidator );
            oos.writeInt(billsInValidator);
            oos.writeInt(fiscalBons);

        } catch (IOException e) {
            Log.error(this, e);
        }
    }

}
