/*
 * A Swing window that clears the lager table through deleteTab and refills it for one company
 * year. For each warehouse found in promet it sums that warehouse's movements per article and
 * inserts one row each, then inserts the reserved quantities summed from predrac items. The
 * inherited frame hooks build the status label, the progress bar and the layout, while
 * printPressed does the work and reports progress. The year is fixed when the window is built.
 * Opcije.viseGodina decides whether GODINA is part of every query and key, and Opcija.VELICINE
 * decides whether the twenty size columns are read and written.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

/**
 * Window that rebuilds the lager rows for the company year from promet movements, then adds
 * reserved quantities from predrac documents.
 */
public class KontrolaPrometa extends IzvjestajFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	/**
	 * Keep these two fields without an initializer: an initializer runs after the superclass
	 * constructor and would reset a value assigned while it ran.
	 */
	private JLabel lblNatpis;
	private JProgressBar prbProcenat;
	/**
	 * Starts at 0 and is overwritten in the constructor body once super returns, so printPressed
	 * always sees the company year.
	 */
	private int godina = 0;
	
	public KontrolaPrometa(Application aApp) {
		super(aApp);
		setTitle("Kontrola prometa");
		    // The year is read once here, so a later change to Procedure.godina_preduzeca is not
		    // seen by this window.
		    godina = Procedure.godina_preduzeca;
		// pack sizes the window from the preferred sizes of its contents, including the label and
		// bar sizes fixed in initComponents.
		pack();
	}

	@Override
	protected void initComponents() {
		// Starts as a single space and is filled with the current warehouse during the run.
		lblNatpis = SwingUtil.createJLabel(" ", 250, 12, Color.RED, SwingConstants.CENTER);
		
		prbProcenat = new JProgressBar();
		// The bar takes the label's preferred size so the two rows line up.
		prbProcenat.setPreferredSize(lblNatpis.getPreferredSize());
		// A JProgressBar runs from 0 to 100 by default, which matches the percentage that
		// printPressed computes.
		prbProcenat.setFont(UnosFrame.fontPolja);
		prbProcenat.setStringPainted(true);
		prbProcenat.setValue(0);
		
	}

	/**
	 * Nothing is read from the screen: the run takes its inputs only from the stored year and the
	 * options.
	 */
	@Override
	public void saEkrana() {
		
	}

	/**
	 * Only the north and south areas hold controls.
	 */
	@Override
	protected void layoutComponentsWest(Container aContainer) {

		
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		// Four stacked rows hold the two instruction lines, the status label with a one-space
		// label after it, and the progress bar.
		JPanel content = createGridPane(0, 1);
		
		JPanel red;
		
		red = createFlowPane();		
		red.add(SwingUtil.createJLabel("Ako želite nastaviti kliknite na dugme 'Nastavi'.", 250, 12, bojaLabela, SwingConstants.CENTER));
		content.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Ako ste se predomislili kliknite na dugme 'Izlaz'.", 250, 12, bojaLabela, SwingConstants.CENTER));
		content.add(red);

		red = createFlowPane();
		red.add(lblNatpis);
		red.add(SwingUtil.createJLabel(" "));
		content.add(red);

		red = createFlowPane();
		red.add(prbProcenat);
		content.add(red);
		
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content = createGridPane(1, 1);
		
		// The only control in the south area; the first instruction line names this button by its
		// caption.
		content.add(createButton(new DoAction(this, "Nastavi", "KontrolaPrometa")));

		aContainer.add(content);
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// No field needs checking; every control is accepted.
		return true;
	}
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {

        // Read once per run, so the size columns in the movement query and in the writes below
        // always agree.
        boolean opcija_velicina = (Opcija.ukljuceno(Opcija.VELICINE));
		// Sums predrac item quantities per warehouse, year and article. RZ documents always count,
		// and RO documents also count when falcon or dekor is on. With ciklonizacija, only
		// documents whose KNJIZENO is 'N' count. The year is concatenated as an int literal here,
		// not bound as a parameter.
		String sql = "SELECT P.SKLAID " +
				(Opcije.viseGodina?",P.GODINA":"") +
				",PS.NOMENID,(SUM(PS.KOL))KOLREZ " +
				" FROM predrac AS P " +
				" LEFT  OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID " +
				" LEFT  OUTER JOIN nomen AS N ON  PS.NOMENID=N.ID " +
				" WHERE (P.VRPROM ='RZ' " +
				(!(Dodatak.falcon() || Dodatak.dekor()) ? ")" :
						" OR P.VRPROM ='RO') ") +
				(Dodatak.ciklonizacija() ? " AND P.KNJIZENO ='N' " : "") +
				(Opcije.viseGodina ? " AND P.GODINA= " + godina : "") +
				" GROUP BY P.SKLAID " + 
				(Opcije.viseGodina?",P.GODINA":"") +
				",PS.NOMENID";
		// Fetched before anything is deleted or inserted; it reads only the predrac tables, so the
		// lager changes below do not affect it.
		CursorTableModel c_rezervacije = DataCollector.vratiKursorZa(sql, null);
		
		// Lists warehouses from promet for every year, ordered by SKLAID. The year filter is
		// applied later, in the per-warehouse query, so a warehouse with movements only in other
		// years simply yields no rows.
		sql = "SELECT DISTINCT P.SKLAID "
			+ " FROM promet AS P "
			+ "ORDER BY 1 ";
		CursorTableModel c_sva_skla = DataCollector.vratiKursorZa(sql, null);

		// Set before deleteTab so that call gets the year condition when several years are kept.
		if(Opcije.viseGodina) {
			dodajUslov("GODINA", this.godina);
		}
		// Deletion happens once and before any insert, so no row written below is removed by it.
		deleteTab("lager");
		if(c_sva_skla.getRowCount()>0) {
			
			// One pass per warehouse: bind its id, run the summing query, and write each returned
			// article row.
			for(int i=0; i<c_sva_skla.getRowCount(); i++) {

				ArrayList<Object> params = new ArrayList<Object>();
				// Parameter order must follow the placeholders: SKLAID first, then GODINA only
				// when the year clause is present.
				params.add(c_sva_skla.getIntAtCol(i, "SKLAID"));
				// The year here is the stored field, not a value from the cursor, so every
				// warehouse is summed for the same year.
				if(Opcije.viseGodina) {
					params.add(this.godina);
				}
				
				// One row per warehouse and article. KOEF scales each movement by its vrsta;
				// VREDPRODUL also counts sides N and F, while VREDPRODIZ counts only I.
				sql = "SELECT P.SKLAID "
						+ (Opcije.viseGodina ? ",P.GODINA" : "")
						+ ",PS.NOMENID, "
						+ " (SUM(IF(V.STRANA = 'U',PS.KOL*V.KOEF,0)))KOLUL, "
						+ (opcija_velicina ? 
								" (SUM(IF(V.STRANA = 'U',PS.KOL1*V.KOEF,0)))KOLUL1, "
								+ " (SUM(IF(V.STRANA = 'U',PS.KOL2*V.KOEF,0)))KOLUL2, "
								+ " (SUM(IF(V.STRANA = 'U',PS.KOL3*V.KOEF,0)))KOLUL3, "
								+ " (SUM(IF(V.STRANA = 'U',PS.KOL4*V.KOEF,0)))KOLUL4, "
								+ " (SUM(IF(V.STRANA = 'U',PS.KOL5*V.KOEF,0)))KOLUL5, "
								+ " (SUM(IF(V.STRANA = 'U',PS.KOL6*V.KOEF,0)))KOLUL6, "
								+ " (SUM(IF(V.STRANA = 'U',PS.KOL7*V.KOEF,0)))KOLUL7, "
								+ " (SUM(IF(V.STRANA = 'U',PS.KOL8*V.KOEF,0)))KOLUL8, "
								+ " (SUM(IF(V.STRANA = 'U',PS.KOL9*V.KOEF,0)))KOLUL9, "
								+ " (SUM(IF(V.STRANA = 'U',PS.KOL10*V.KOEF,0)))KOLUL10, "
								+ " (SUM(IF(V.STRANA = 'U',PS.KOL11*V.KOEF,0)))KOLUL11, "
								+ " (SUM(IF(V.STRANA = 'U',PS.KOL12*V.KOEF,0)))KOLUL12, "
								+ " (SUM(IF(V.STRANA = 'U',PS.KOL13*V.KOEF,0)))KOLUL13, "
								+ " (SUM(IF(V.STRANA = 'U',PS.KOL14*V.KOEF,0)))KOLUL14, "
								+ " (SUM(IF(V.STRANA = 'U',PS.KOL15*V.KOEF,0)))KOLUL15, "
								+ " (SUM(IF(V.STRANA = 'U',PS.KOL16*V.KOEF,0)))KOLUL16, "
								+ " (SUM(IF(V.STRANA = 'U',PS.KOL17*V.KOEF,0)))KOLUL17, "
								+ " (SUM(IF(V.STRANA = 'U',PS.KOL18*V.KOEF,0)))KOLUL18, "
								+ " (SUM(IF(V.STRANA = 'U',PS.KOL19*V.KOEF,0)))KOLUL19, "
								+ " (SUM(IF(V.STRANA = 'U',PS.KOL20*V.KOEF,0)))KOLUL20, "
								: 
								"")
						+ " (SUM(IF(V.STRANA = 'I',PS.KOL*V.KOEF,0)))KOLIZ, "
						+ (opcija_velicina ? 
								" (SUM(IF(V.STRANA = 'I',PS.KOL1*V.KOEF,0)))KOLIZ1, "
								+ " (SUM(IF(V.STRANA = 'I',PS.KOL2*V.KOEF,0)))KOLIZ2, "
								+ " (SUM(IF(V.STRANA = 'I',PS.KOL3*V.KOEF,0)))KOLIZ3, "
								+ " (SUM(IF(V.STRANA = 'I',PS.KOL4*V.KOEF,0)))KOLIZ4, "
								+ " (SUM(IF(V.STRANA = 'I',PS.KOL5*V.KOEF,0)))KOLIZ5, "
								+ " (SUM(IF(V.STRANA = 'I',PS.KOL6*V.KOEF,0)))KOLIZ6, "
								+ " (SUM(IF(V.STRANA = 'I',PS.KOL7*V.KOEF,0)))KOLIZ7, "
								+ " (SUM(IF(V.STRANA = 'I',PS.KOL8*V.KOEF,0)))KOLIZ8, "
								+ " (SUM(IF(V.STRANA = 'I',PS.KOL9*V.KOEF,0)))KOLIZ9, "
								+ " (SUM(IF(V.STRANA = 'I',PS.KOL10*V.KOEF,0)))KOLIZ10, "
								+ " (SUM(IF(V.STRANA = 'I',PS.KOL11*V.KOEF,0)))KOLIZ11, "
								+ " (SUM(IF(V.STRANA = 'I',PS.KOL12*V.KOEF,0)))KOLIZ12, "
								+ " (SUM(IF(V.STRANA = 'I',PS.KOL13*V.KOEF,0)))KOLIZ13, "
								+ " (SUM(IF(V.STRANA = 'I',PS.KOL14*V.KOEF,0)))KOLIZ14, "
								+ " (SUM(IF(V.STRANA = 'I',PS.KOL15*V.KOEF,0)))KOLIZ15, "
								+ " (SUM(IF(V.STRANA = 'I',PS.KOL16*V.KOEF,0)))KOLIZ16, "
								+ " (SUM(IF(V.STRANA = 'I',PS.KOL17*V.KOEF,0)))KOLIZ17, "
								+ " (SUM(IF(V.STRANA = 'I',PS.KOL18*V.KOEF,0)))KOLIZ18, "
								+ " (SUM(IF(V.STRANA = 'I',PS.KOL19*V.KOEF,0)))KOLIZ19, "
								+ " (SUM(IF(V.STRANA = 'I',PS.KOL20*V.KOEF,0)))KOLIZ20, "
								: 
								"")
						+ " CAST(MAX(IF(V.STRANA = 'U',P.DPO,'0001-01-01')) as date )DATUL, "
						+ " CAST(MAX(IF(V.STRANA = 'I',P.DPO,'0001-01-01')) as date )DATIZ, "
						+ " round(SUM(IF(V.STRANA = 'U',PS.IZND*V.KOEF,0)),2)VREDNABUL, "
						+ " round(SUM(IF(V.STRANA = 'I',PS.IZND*V.KOEF,0)),2)VREDNABIZ, "
						+ " round(SUM(IF(V.STRANA = 'U' OR V.STRANA = 'N' OR V.STRANA = 'F',PS.IZNMALD*V.KOEF,0)),2)VREDPRODUL, "
						+ " round(SUM(IF(V.STRANA = 'I',PS.IZNMALD*V.KOEF,0)),2)VREDPRODIZ "
						+ " FROM promet AS P "
						+ " LEFT OUTER JOIN promets AS PS ON  P.ID=PS.PROMETID "
						+ " LEFT OUTER JOIN  vrsta AS V ON P.VRPROM = V.VRSTA "
						+ " WHERE P.SKLAID = ? "
						+ (Opcije.viseGodina ? " AND P.GODINA=? " : "")
						+ " GROUP BY P.SKLAID " 
						+ (Opcije.viseGodina?",P.GODINA":"")
						+ ",PS.NOMENID";
				// The condition must be set before readTab so the warehouse row read matches the
				// current SKLAID.
				dodajUslov("ID",c_sva_skla.getIntAtCol(i, "SKLAID"));
				CursorTableModel rs_skla = readTab("skla");	
				CursorTableModel c_lager = DataCollector.vratiKursorZa(sql, params);
				// The last index, used as the divisor, so the bar reaches 100 on the last row;
				// with 5 rows it is 4 and j = 2 shows 50.
				int rowCount = c_lager.getRowCount() - 1;
				// A warehouse with no rows for the year writes nothing and leaves the bar as the
				// previous warehouse left it, at zero.
				if(c_lager.getRowCount()>0) {

					for(int j=0; j<c_lager.getRowCount(); j++) {
						
						// Only the label and the bar depend on the skla row being found; the lager
						// row is inserted either way.
						if(!rs_skla.isEmpty()) {
							lblNatpis.setText("Kontrola skladišta: " + rs_skla.getIntAtCol("SIFRA") + " - " + rs_skla.getStringAtCol("NAZIV"));
							// Only with at least three rows; this also keeps the divisor from
							// being zero.
							if(rowCount>1) {
								prbProcenat.setValue((j*100)/rowCount);
							}
						}
						// Conditions and values for one lager row are all set before insertTab
						// writes it.
						dodajUslov("SKLAID", c_lager.getIntAtCol(j,"SKLAID"));
						if(Opcije.viseGodina) {
							// Read from the cursor, but the WHERE clause limits it to this.godina,
							// so it matches the year used for the deletion.
							dodajUslov("GODINA", c_lager.getIntAtCol(j, "GODINA"));
						}
						dodajUslov("NOMENID", c_lager.getIntAtCol(j,"NOMENID"));
						dodajUpis("KOLUL", c_lager.getDoubleAtCol(j,"KOLUL"));
	                    // These twenty writes exist only when the query selected KOLUL1 to
	                    // KOLUL20, which the same flag controls.
	                    if (opcija_velicina) {
	                        dodajUpis("KOLUL1", c_lager.getDoubleAtCol(j, "KOLUL1"));
	                        dodajUpis("KOLUL2", c_lager.getDoubleAtCol(j, "KOLUL2"));
	                        dodajUpis("KOLUL3", c_lager.getDoubleAtCol(j, "KOLUL3"));
	                        dodajUpis("KOLUL4", c_lager.getDoubleAtCol(j, "KOLUL4"));
	                        dodajUpis("KOLUL5", c_lager.getDoubleAtCol(j, "KOLUL5"));
	                        dodajUpis("KOLUL6", c_lager.getDoubleAtCol(j, "KOLUL6"));
	                        dodajUpis("KOLUL7", c_lager.getDoubleAtCol(j, "KOLUL7"));
	                        dodajUpis("KOLUL8", c_lager.getDoubleAtCol(j, "KOLUL8"));
	                        dodajUpis("KOLUL9", c_lager.getDoubleAtCol(j, "KOLUL9"));
	                        dodajUpis("KOLUL10", c_lager.getDoubleAtCol(j, "KOLUL10"));
	                        dodajUpis("KOLUL11", c_lager.getDoubleAtCol(j, "KOLUL11"));
	                        dodajUpis("KOLUL12", c_lager.getDoubleAtCol(j, "KOLUL12"));
	                        dodajUpis("KOLUL13", c_lager.getDoubleAtCol(j, "KOLUL13"));
	                        dodajUpis("KOLUL14", c_lager.getDoubleAtCol(j, "KOLUL14"));
	                        dodajUpis("KOLUL15", c_lager.getDoubleAtCol(j, "KOLUL15"));
	                        dodajUpis("KOLUL16", c_lager.getDoubleAtCol(j, "KOLUL16"));
	                        dodajUpis("KOLUL17", c_lager.getDoubleAtCol(j, "KOLUL17"));
	                        dodajUpis("KOLUL18", c_lager.getDoubleAtCol(j, "KOLUL18"));
	                        dodajUpis("KOLUL19", c_lager.getDoubleAtCol(j, "KOLUL19"));
	                        dodajUpis("KOLUL20", c_lager.getDoubleAtCol(j, "KOLUL20"));
	                    }

						dodajUpis("KOLIZ", c_lager.getDoubleAtCol(j,"KOLIZ"));
	                    // Same rule as the inflow sizes: the KOLIZ1 to KOLIZ20 columns exist in
	                    // the cursor only under this flag.
	                    if (opcija_velicina) {
	                        dodajUpis("KOLIZ1", c_lager.getDoubleAtCol(j, "KOLIZ1"));
	                        dodajUpis("KOLIZ2", c_lager.getDoubleAtCol(j, "KOLIZ2"));
	                        dodajUpis("KOLIZ3", c_lager.getDoubleAtCol(j, "KOLIZ3"));
	                        dodajUpis("KOLIZ4", c_lager.getDoubleAtCol(j, "KOLIZ4"));
	                        dodajUpis("KOLIZ5", c_lager.getDoubleAtCol(j, "KOLIZ5"));
	                        dodajUpis("KOLIZ6", c_lager.getDoubleAtCol(j, "KOLIZ6"));
	                        dodajUpis("KOLIZ7", c_lager.getDoubleAtCol(j, "KOLIZ7"));
	                        dodajUpis("KOLIZ8", c_lager.getDoubleAtCol(j, "KOLIZ8"));
	                        dodajUpis("KOLIZ9", c_lager.getDoubleAtCol(j, "KOLIZ9"));
	                        dodajUpis("KOLIZ10", c_lager.getDoubleAtCol(j, "KOLIZ10"));
	                        dodajUpis("KOLIZ11", c_lager.getDoubleAtCol(j, "KOLIZ11"));
	                        dodajUpis("KOLIZ12", c_lager.getDoubleAtCol(j, "KOLIZ12"));
	                        dodajUpis("KOLIZ13", c_lager.getDoubleAtCol(j, "KOLIZ13"));
	                        dodajUpis("KOLIZ14", c_lager.getDoubleAtCol(j, "KOLIZ14"));
	                        dodajUpis("KOLIZ15", c_lager.getDoubleAtCol(j, "KOLIZ15"));
	                        dodajUpis("KOLIZ16", c_lager.getDoubleAtCol(j, "KOLIZ16"));
	                        dodajUpis("KOLIZ17", c_lager.getDoubleAtCol(j, "KOLIZ17"));
	                        dodajUpis("KOLIZ18", c_lager.getDoubleAtCol(j, "KOLIZ18"));
	                        dodajUpis("KOLIZ19", c_lager.getDoubleAtCol(j, "KOLIZ19"));
	                        dodajUpis("KOLIZ20", c_lager.getDoubleAtCol(j, "KOLIZ20"));
	                    }

						// When an article had no movement on that side, MAX falls back to the
						// literal 0001-01-01, so the date is that value rather than null.
						dodajUpis("DATUL", c_lager.getDateAtCol(j,"DATUL"));
						dodajUpis("DATIZ", c_lager.getDateAtCol(j,"DATIZ"));
						// The four value sums arrive already rounded to two decimals by the query
						// and are written unchanged.
						dodajUpis("VREDNABUL", c_lager.getDoubleAtCol(j,"VREDNABUL"));
						dodajUpis("VREDNABIZ", c_lager.getDoubleAtCol(j,"VREDNABIZ"));
						dodajUpis("VREDPRODUL", c_lager.getDoubleAtCol(j,"VREDPRODUL"));
						dodajUpis("VREDPRODIZ", c_lager.getDoubleAtCol(j,"VREDPRODIZ"));
						// One insert per warehouse and article, carrying every key and value set
						// since the previous insert.
						insertTab("lager");
					}
					// Reset after each warehouse so the next one starts from zero.
					prbProcenat.setValue(0);
				}
	
			}// Petlja svih skladista  --------------------------------------------------
			// Reservations go in as separate rows holding only KOLREZ, after all movement rows,
			// and only when promet has at least one warehouse.
			if(c_rezervacije.getRowCount()>0) {
			
				// Each reservation becomes its own insert, with KOLREZ as its only value and the
				// reservation's own SKLAID, GODINA and NOMENID as keys.
				for(int i=0; i<c_rezervacije.getRowCount(); i++) {
					
					dodajUslov("SKLAID", c_rezervacije.getIntAtCol(i,"SKLAID"));
					if(Opcije.viseGodina) {
						// The reservation cursor has a GODINA column only under the same flag,
						// because its SELECT and GROUP BY add P.GODINA only then.
						dodajUslov("GODINA", c_rezervacije.getIntAtCol(i, "GODINA"));
					}
					dodajUslov("NOMENID", c_rezervacije.getIntAtCol(i,"NOMENID"));
					dodajUpis("KOLREZ", c_rezervacije.getDoubleAtCol(i,"KOLREZ"));
					insertTab("lager");
					
				}	
			}

		}
		// The window closes after the run even when nothing was written.
		dispose();
	} // printPressed

}
