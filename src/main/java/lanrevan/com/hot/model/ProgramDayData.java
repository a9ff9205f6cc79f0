/*
 * Id and title of a program day paired with the program it belongs to, built by Gson or from a
 * ProgramDay.
 */
package lanrevan.com.hot.model;

import com.google.gson.annotations.SerializedName;

public class ProgramDayData {
    @SerializedName("id")
    public int id;

    @SerializedName("title")
    public String title;

    @SerializedName("program")
    public TopPickItem.Program program;

    /**
     * Copies id and title from the day and attaches the given program; a null day throws
     * NullPointerException.
     */
    public ProgramDayData(ProgramDay day, TopPickItem.Program program) {
        this.id = day.id;
        this.title = day.title;
        this.program = program;
    }

    public ProgramDayData() {
    }
}
