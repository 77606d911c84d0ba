/*
 * Imports a goods-receipt spreadsheet (xlsx) into a table, then books it as an incoming document
 * (VRPROM "UL") for a chosen warehouse, customer, tax rate, group, producer and importer.
 * printPressed handles every button: the folder icon ("izbor") opens a file chooser, "Prikaži"
 * reads the file into pom_kartica, filters it by origin, applies the exchange rate and derives
 * colour and size, and any other action books the loaded rows. The booking writes to the colour,
 * subgroup, description, item, price list, barcode and document tables. unosIspravanDo validates
 * the fields in screen order and saEkrana copies them into fields that both paths share, so a
 * booking needs a successful Prikaži earlier in the same frame. After booking, a PrometUlaz frame
 * opens on the new document.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.XlsxRead;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.basetools.util.Util;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class PrijemButik extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 3461800109820739575L;
	/**
	 * Values taken from the screen by saEkrana (skla, sifrak, the producer and importer codes)
	 * plus IDs resolved from them: sklaid in printPressed, komtid in unosIspravanDo, and dok from
	 * the first free document number at booking time.
	 */
	private int skla, sklaid, godina, sifrak, sifrakProizvodjac, sifrakUvoznik, dok, komtid;
	private String porez = "";
	private int grupa = 0;
	/**
	 * Customer PDV flag loaded in unosIspravanDo; when true, every booked line gets input VAT
	 * ULPDV computed from the purchase amount, otherwise ULPDV is 0.
	 */
	private boolean komt_pdv=false;
	/**
	 * Exchange rate from the Kurs field; saEkrana falls back to 1.00 when the text cannot be
	 * parsed, so an empty field leaves imported amounts unchanged.
	 */
	private double odnos;
	private Date datumK;
	/**
	 * Spreadsheet path; saEkrana replaces the "C:/" start value with the field text, or with null
	 * when the field is blank.
	 */
	private String lokacija="C:/";
	/**
	 * Origin filters; saEkrana stores null for a blank field, and a null filter is skipped when
	 * the file is read.
	 */
	private String porijekloIz = "", porijekloBez = "";
	/**
	 * These component fields carry no initializer; by Java rules an initializer such as = null
	 * would run after the superclass constructor and would clear anything initComponents had set
	 * if it runs from that constructor.
	 */
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtSifpor;
	private JTextField txtSifporNatpis;
	private JTextField txtGrupa;
	private JTextField txtGrupaNatpis;
	private JTextField txtSifrakProizvodjac;
	private JTextField txtSifrakProizvodjacNatpis;
	private JTextField txtSifrakUvoznik;
	private JTextField txtSifrakUvoznikNatpis;
	private JTextField txtDatum;
	private JTextField txtLokacija;
	private JTextField txtOdnos;
	private JTextField txtPorijekloIZ;
	private JTextField txtPorijekloBEZ;
        private JTextField txtDok;

	/**
	 * Rows read from the spreadsheet and shared by the Prikaži and booking paths. It starts with
	 * no columns, so configureTable leaves the table untouched and booking stops with "import the
	 * file first" until a file has been loaded.
	 */
	private CursorTableModel pom_kartica;
	
	public PrijemButik(Application aApp) {
            super(aApp, 380, 240 + (int) (130 * Procedure.fh));
            setTitle("Prijem ulaza");
            godina = Procedure.godina_preduzeca;
            // txtDatum is created in initComponents, so this line relies on that method having run
            // during the super call; the date then defaults to today.
            txtDatum.setText(Util.formatDate(new Date()));
            pack();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void initComponents() {
            pom_kartica = new CursorTableModel();
            // Each code field is set up the same way: a document limiting length and type, a
            // ProveraUnosaListener bound to this frame, NazivPoKljucuListener(s) that fill the
            // read-only name field from the given table, key column and name column, and a browse
            // key listener. unosIspravanDo treats an empty name field as a code that did not
            // resolve.
            txtSifras = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
            txtSifras.setDocument(new NumberDocument(6));
            txtSifras.addFocusListener(new ProveraUnosaListener(this));
            txtSifrasNatpis = SwingUtil.createReadOnlyTextField(209);
            txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
            txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
            txtSifrasVrsta=SwingUtil.createReadOnlyTextField(25);
            // A second listener on the warehouse field fills its VRSTA_SKLADISTA into a separate
            // read-only field; printPressed later reads the same column again from the database
            // rather than from this field.
            txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
            txtSifrak = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
            txtSifrak.setDocument(new NumberDocument(6));
            txtSifrak.addFocusListener(new ProveraUnosaListener(this));
            txtSifrakNatpis = SwingUtil.createReadOnlyTextField(235);
            txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
            txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
            txtSifpor = SwingUtil.createSelectAllTextField(35, true);
            txtSifpor.addFocusListener(new ProveraUnosaListener(this));
            txtSifpor.setDocument(new StringDocument(6));
            txtSifporNatpis = SwingUtil.createReadOnlyTextField(235);
            txtSifpor.addFocusListener(new NazivPoKljucuListener(txtSifpor, txtSifporNatpis, "POREZ", "SIFRA", "NAZIV"));
            txtSifpor.addKeyListener(new BrowseListener(txtSifpor, "POREZ", "SIFRA", "NAZIV", application, "registar.porez"));
            txtGrupa = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
            txtGrupa.setDocument(new NumberDocument(6));
            txtGrupa.addFocusListener(new ProveraUnosaListener(this));
            txtGrupaNatpis = SwingUtil.createReadOnlyTextField(235);
            txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
            // The group browse list is limited to rows WHERE SIFRAP equals the current company
            // only when Opcije.grupapred is set; otherwise all groups are offered.
            txtGrupa.addKeyListener(new BrowseListener(txtGrupa, "GRUPA", "SIFRA", new String[]{"NAZIV"},
                            Opcije.grupapred ? new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca} : null, application, "registar.grupe"));
            txtSifrakProizvodjac = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
            txtSifrakProizvodjac.setDocument(new NumberDocument(6));
            txtSifrakProizvodjac.addFocusListener(new ProveraUnosaListener(this));
            txtSifrakProizvodjacNatpis = SwingUtil.createReadOnlyTextField(235);
            txtSifrakProizvodjac.addFocusListener(new NazivPoKljucuListener(txtSifrakProizvodjac, txtSifrakProizvodjacNatpis, "KOMT", "SIFRA", "NAZIV"));
            txtSifrakProizvodjac.addKeyListener(KeyListeners.browseKomt(txtSifrakProizvodjac, application));
            txtSifrakUvoznik = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
            txtSifrakUvoznik.setDocument(new NumberDocument(6));
            txtSifrakUvoznik.addFocusListener(new ProveraUnosaListener(this));
            txtSifrakUvoznikNatpis = SwingUtil.createReadOnlyTextField(235);
            txtSifrakUvoznik.addFocusListener(new NazivPoKljucuListener(txtSifrakUvoznik, txtSifrakUvoznikNatpis, "KOMT", "SIFRA", "NAZIV"));
            txtSifrakUvoznik.addKeyListener(KeyListeners.browseKomt(txtSifrakUvoznik, application));
            txtDatum = SwingUtil.createSelectAllTextField(80, true);
            txtDatum.setDocument(new DateDocument());
            txtDatum.addFocusListener(new ProveraUnosaListener(this));
            txtLokacija = SwingUtil.createSelectAllTextField(271, true);
            txtLokacija.setDocument(new StringDocument(400));
            txtLokacija.addFocusListener(new ProveraUnosaListener(this));
            txtPorijekloIZ = SwingUtil.createSelectAllTextField(80, true);
            txtPorijekloIZ.setDocument(new StringDocument(200));
            txtPorijekloIZ.addFocusListener(new ProveraUnosaListener(this));
            txtPorijekloBEZ = SwingUtil.createSelectAllTextField(80, true);
            txtPorijekloBEZ.setDocument(new StringDocument(200));
            txtPorijekloBEZ.addFocusListener(new ProveraUnosaListener(this));
            txtOdnos = SwingUtil.createSelectAllTextField(80, true, JTextField.RIGHT);
            txtOdnos.setDocument(new NumberDocument(6, 6));
            txtOdnos.addFocusListener(new ProveraUnosaListener(this));
            // txtDok is not placed in any layout; booking uses it only as the field that
            // PrviSlobodanBrojListener.pronadji fills with the next free document number, and as
            // the focus target when that number is already taken.
            this.txtDok = SwingUtil.createSelectAllTextField(35, true);
		
        }

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		
		JPanel content = createGridPane(0, 1);
		// printPressed compares aName against "Prikaži" to choose the import path; any other name
		// leads to booking.
		content.add(createButton(new DoActionMreza(this, "Prikaži", "prikazi")));
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		// The booking button; its name is not "Prikaži", so printPressed sends it to the booking
		// branch. The wide blank label after it only pads the row.
		row.add(createButton(new DoActionMreza(this, "Knjiženje", "knjizenje")));
                row.add(SwingUtil.createJLabel(" ", 870));
		aContainer.add(row);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	protected void layoutComponentsCenter(Container aContainer) {
    JPanel row;
    // Five rows in a one-column grid, each a flow of label, code field and name field; the field
    // order here matches the order unosIspravanDo checks.
    JPanel content = createGridPane(0, 1);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Skladište:", 130));
    row.add(txtSifras);
    row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
    row.add(SwingUtil.createJLabel("Komitent:", 130));
    row.add(txtSifrak);
    row.add(txtSifrakNatpis);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Porez:", 130));
    row.add(txtSifpor);
    row.add(txtSifporNatpis);
    row.add(SwingUtil.createJLabel("Grupa:", 130));
    row.add(txtGrupa);
    row.add(txtGrupaNatpis);
    content.add(row);
		
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Proizvođač:", 130));
    row.add(txtSifrakProizvodjac);
    row.add(txtSifrakProizvodjacNatpis);
    row.add(SwingUtil.createJLabel("Uvoznik:", 130));
    row.add(txtSifrakUvoznik);
    row.add(txtSifrakUvoznikNatpis);
    content.add(row);
		
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Datum:", 130));
    row.add(txtDatum);
    row.add(SwingUtil.createJLabel("Kurs:", 109));
    row.add(txtOdnos);		
    row.add(SwingUtil.createJLabel(Nazivi.Porijeklo(false) + " iz:", 130));
    row.add(txtPorijekloIZ);
    row.add(SwingUtil.createJLabel(" bez:", 109));
    row.add(txtPorijekloBEZ);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Lokacija:", 130));
    row.add(txtLokacija);
		// The location field starts from the Opcije.lprijem setting, so the "C:/" default of
		// lokacija is replaced as soon as saEkrana runs.
		txtLokacija.setText(Opcije.lprijem);
    // The icon button's report name "izbor" makes printPressed open the file chooser instead of
    // importing or booking.
    row.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
    content.add(row);
		
    aContainer.add(content);
	}		

	@Override
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		// Leaving the warehouse field checks nothing; leaving any later field first requires a
		// non-zero warehouse code whose name resolved.
		if (aControl == txtSifras)
			return true;
		if (skla == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Molimo vas unesite šifru skladišta!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// A non-zero code with an empty name field means the SKLA lookup found no row for that
		// code.
		if (skla != 0 && txtSifrasNatpis.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Molimo vas unesite ispravnu šifru skladišta!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		if (aControl == txtSifrak)
			return true;
		if (sifrak == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Molimo vas unesite šifru komitenta!");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}
		if (sifrak != 0 && txtSifrakNatpis.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Molimo vas unesite ispravnu šifru komtienta!");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}
		if (aControl == txtSifpor)
			return true;
		// porez holds the trimmed tax code; an empty code stops every control after the tax field.
		if (porez.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru poreza!");
			SwingUtil.setFocusTo(txtSifpor, true);
			return false;
		}
		if (porez.length() != 0 && txtSifporNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji tarifa pod tom šifrom!");
			SwingUtil.setFocusTo(txtSifpor, true);
			return false;
		}
		if (aControl == txtGrupa)
			return true;
		// grupa is 0 both for a blank field and for text that is not a number, and either case is
		// reported as a missing group.
		if (grupa == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite grupu!");
			SwingUtil.setFocusTo(txtGrupa, true);
			return false;
		}
		if (txtGrupaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji grupa pod tom šifrom!");
			SwingUtil.setFocusTo(txtGrupa, true);
			return false;
		}
		if (aControl == txtSifrakProizvodjac)
			return true;
                if (sifrakProizvodjac == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru proizvođača!");
                    SwingUtil.setFocusTo(txtSifrakProizvodjac, true);
                    return false;
		}
                if (sifrakProizvodjac != 0 && txtSifrakProizvodjacNatpis.getText().trim().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru proizvođača!");
                    SwingUtil.setFocusTo(txtSifrakProizvodjac, true);
                    return false;
		}
                if (aControl == txtSifrakUvoznik)
			return true;
                if (sifrakUvoznik == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru uvoznika!");
                    SwingUtil.setFocusTo(txtSifrakUvoznik, true);
                    return false;
		}
                if (sifrakUvoznik != 0 && txtSifrakUvoznikNatpis.getText().trim().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru uvoznika!");
                    SwingUtil.setFocusTo(txtSifrakUvoznik, true);
                    return false;
		}
                if (aControl == txtOdnos)
			return true;
                // Every validation that reaches the date field loads the customer's ID and PDV
                // flag, which the booking writes to the document. Leaving the date field does not
                // check the date itself.
                if (Opcije.komtpred)
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", sifrak);
                CursorTableModel rsKomt = readTab("komt");
                // With no matching customer row, komtid stays 0 and komt_pdv false, and the
                // booking writes those values into the document and its lines.
                komtid=!rsKomt.isEmpty() ? rsKomt.getIntAtCol("ID") : 0;
                komt_pdv = !rsKomt.isEmpty() ? rsKomt.getBoolEunAtCol("PDV") : false;
                if (aControl == txtDatum) {
                    return true;
			}
		// datumK comes from the parse in saEkrana; a null value blocks the origin and location
		// fields as well as a full validation from printPressed.
		if (datumK == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Molimo vas unesite datum!");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}
		if (aControl == txtPorijekloIZ)
			return true;
		if (aControl == txtPorijekloBEZ)
			return true;
		if (aControl == txtLokacija)
			return true;
                
		
                
		// Reached only when every check above passed, including the full run triggered by a null
		// control.
		return true;
	}
	
	@Override
	public void saEkrana() {
    // Each numeric code falls back to 0 when its text is not a number, which unosIspravanDo
    // reports as a missing code.
    skla =NumberUtil.strToIntDef(txtSifras.getText(), 0);
    sifrak = NumberUtil.strToIntDef(txtSifrak.getText(), 0);
    porez = txtSifpor.getText().trim();
    grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
    sifrakProizvodjac = NumberUtil.strToIntDef(txtSifrakProizvodjac.getText(), 0);
    sifrakUvoznik = NumberUtil.strToIntDef(txtSifrakUvoznik.getText(), 0);
    datumK = Util.strToDate(txtDatum.getText());
    porijekloIz=TextUtil.nullIfEmpty(txtPorijekloIZ.getText().trim());
    porijekloBez=TextUtil.nullIfEmpty(txtPorijekloBEZ.getText().trim());
    lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
    // Parsed after trimming; an unparsable or empty rate becomes 1.00.
    odnos = NumberUtil.strToDoubleDef(txtOdnos.getText().trim(), 1.00);
	}

	@Override
	public void naEkran() {
		
	}

	@Override
	public boolean citanje() {
		return false;
	}

	@Override
	public boolean upis() {
	
		return false;
	}
  
  public boolean brisanje() {
    return false;
  }

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
            // The whole form is validated before any action, so even the file chooser opens only
            // when every field is valid.
            if (!unosIspravanDo(null))
                return;
            // The warehouse ID and its type are read for all three actions; the type "M" later
            // decides how output VAT is derived, and an unknown warehouse gives ID 0 and an empty
            // type.
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", skla);
            CursorTableModel rs = readTab("skla");
            sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            String skla_oznaka = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
        
            if (aReport.equalsIgnoreCase("izbor")) {
			// The chooser starts at the current lokacija and is limited to xlsx files; backslashes
			// in the chosen path become forward slashes so the path matches the format used
			// elsewhere.
			IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, "xlsx");
			if (ifd.execute()) {
				txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
			}
			return;
		}
		// Booking branch: it needs rows already loaded by Prikaži and uses the IDs, codes and rate
		// already taken from the screen.
		if (!aName.equalsIgnoreCase("Prikaži")) {
			if (pom_kartica.isEmpty()) {
				SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, prvo importujte fajl!");
				SwingUtil.setFocusTo(txtLokacija, true);
				return;
			}
			if (!unosIspravanDo(aControl))
				return;
                        int prometid=0;
                        
                        
                        // Parameters must follow the order of the ? marks in the query below:
                        // SKLAID, then GODINA only when Opcije.viseGodina adds that clause, then
                        // VRPROM.
                        ArrayList<Object> paramsDok = new ArrayList<>();
                        paramsDok.add(sklaid);
                        if (Opcije.viseGodina)
                                paramsDok.add(godina);                      
                        paramsDok.add("UL");                      
                        PrviSlobodanBrojListener.pronadji(txtDok, "PROMET", "DOK", " where SKLAID = ? AND "+
                                (Opcije.viseGodina ? " GODINA = ? AND " : "") +
                                " VRPROM = ? AND PRSID = 0 ", paramsDok, "DOK");
                        // A document number that is not numeric becomes 0; the promet lookup below
                        // then checks whether that number is already used for this warehouse, year
                        // and type.
                        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);                        
                        dodajUslov("SKLAID", sklaid);
                        if (Opcije.viseGodina)
                            dodajUslov("GODINA", godina);
                        dodajUslov("VRPROM", "UL");
                        dodajUslov("PRSID", 0);
                        dodajUslov("DOK", dok);
                        rs = readTab("promet");
                        if (!rs.isEmpty()) {
                            SwingUtil.prikaziNeispravanUnos(this, "Vec postoji dokument sa istim brojem!");
                            SwingUtil.setFocusTo(txtDok, true);
                            return;
                        }
			// The tax row gives porezid and the rate PROCENAT as pdv, for example 20 for twenty
			// percent; a missing row leaves both 0.
			dodajUslov("SIFRA", porez);
			rs = readTab("porez");
			boolean result = !rs.isEmpty();
			int porezid = result ? rs.getIntAtCol("ID") : 0;
			double pdv = result ? rs.getDoubleAtCol("PROCENAT") : 0;
			//nadji grupu
                        if (Opcije.grupapred)
                            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                        dodajUslov("SIFRA", grupa);
                        // Group ID lookup, limited to the current company when Opcije.grupapred is
                        // set; 0 when no group matches.
                        rs = findCol("grupa", "ID");
                        int grupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                       //dodaj u boje
			for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                                // Each row first records its colour code and colour name in the
                                // boja table.
                                dodajUslov("SIFRA", pom_kartica.getStringAtCol(i,"BOJA"));
                                dodajUpis("NAZIV", pom_kartica.getStringAtCol(i,"BOJA_NAZ"));
                                insertNewTab("boja");
                                //nadji nomen
				int nomenid = Procedure.nadjiNomenId("-"+pom_kartica.getStringAtCol(i,"FAB_BROJ"));
				int sifran = 0;
				if (nomenid == 0) {
                                    // A new item gets the first free SIFRA in NOMEN; an existing
                                    // item keeps its own SIFRA, read by ID in the branch below.
                                    sifran=PrviSlobodanBrojListener.pronadji(sifran, null, "NOMEN", "SIFRA", Opcije.nomenpred, 
                                            potvrda, "SIFRAN");
				}else{
                                    dodajUslov("ID", nomenid);
                                    rs = findCol("nomen", "SIFRA");
                                    sifran=!rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
                                }
                                
                                
                                // Rows whose item code resolves to 0 are skipped and the loop
                                // moves on to the next row.
                                if (sifran != 0) {
                                    //nadji podgrupu
                                    if (Opcije.podgrupapred)
                                        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                                    // The subgroup code is the fourth and fifth characters of
                                    // FAB_BROJ, for example "AB1234X" gives "23", so FAB_BROJ must
                                    // have at least five characters.
                                    dodajUslov("SIFRA", pom_kartica.getStringAtCol(i,"FAB_BROJ").substring(3,5));
                                    rs = findCol("podgrupa", "ID");
                                    int podgrupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                                    // A missing subgroup is created with the code as both SIFRA
                                    // and NAZIV and then read back to get its ID.
                                    if (podgrupaid==0) {
                                       // dodaj u podgrupe
                                        if (Opcije.podgrupapred)
                                            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                                        dodajUslov("SIFRA", pom_kartica.getStringAtCol(i,"FAB_BROJ").substring(3,5));
                                        dodajUpis("NAZIV", pom_kartica.getStringAtCol(i,"FAB_BROJ").substring(3,5));
                                        insertNewTab("podgrupa");
                                        //nadji podgrupu
                                        if (Opcije.podgrupapred)
                                            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                                        dodajUslov("SIFRA", pom_kartica.getStringAtCol(i,"FAB_BROJ").substring(3,5));
                                        rs = findCol("podgrupa", "ID");
                                        podgrupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                                    }
                                    
                                  // dodaj u opisne
                                    dodajUslov("NAZIV", pom_kartica.getStringAtCol(i,"PORIJEKLO"));
                                    rs = findCol("opisn", "SIFRA");
                                    int opisn = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
                                    if (opisn==0) {
                                        //naredna sifra za OPISN je najveca postojeca + 1
                                        rs = findCol("opisn", "max(SIFRA)SIFRA");
                                        // A found maximum gives the next code, for example 7
                                        // becomes 8; when no row comes back the first code is 1.
                                        opisn=!rs.isEmpty() ? rs.getIntAtCol("SIFRA") + 1 : 1;
                                        dodajUslov("SIFRA", opisn);
                                        dodajUpis("NAZIV", pom_kartica.getStringAtCol(i,"PORIJEKLO"));
                                        insertNewTab("opisn");
                                    }
                                    
                                    
                                    //nadji proizvodaca
                                    if (Opcije.komtpred)
                                        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                                    // The producer and importer IDs depend only on the screen
                                    // codes, so every row gets the same pair.
                                    dodajUslov("SIFRA", sifrakProizvodjac);
                                    rs = findCol("komt", "ID");
                                    int komtidProizvodjac = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                                    
                                    //nadji uvoznika
                                    if (Opcije.komtpred)
                                        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                                    dodajUslov("SIFRA", sifrakUvoznik);
                                    rs = findCol("komt", "ID");
                                    int komtidUvoznik = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                                    
                                    //upis u nomen
                                    if (Opcije.nomenpred)
                                        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                                    // The item is keyed by company (when Opcije.nomenpred) and
                                    // SIFRA; NAZIV is written only for a new item, so an existing
                                    // item keeps its name while the other columns come from this
                                    // import.
                                    dodajUslov("SIFRA", sifran);
                                    if (nomenid==0)
                                        dodajUpis("NAZIV", pom_kartica.getStringAtCol(i,"NAZIV"));
                                    dodajUpis("POREZID", porezid);
                                    dodajUpis("GRUPAID", grupaid);
                                    dodajUpis("SIFRAPRID", komtidProizvodjac);
                                    dodajUpis("UVOZNIKID", komtidUvoznik);
                                    dodajUpis("PODGRUPAID", podgrupaid);
                                    dodajUpis("OPISN", opisn);
                                    dodajUpis("JM", "KOM");
                                    dodajUpis("BAR_KOD", pom_kartica.getStringAtCol(i,"BARKOD"));
                                    dodajUpis("FAB_BROJ", pom_kartica.getStringAtCol(i,"FAB_BROJ"));
                                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                                    // A false result skips the price list, barcode and document
                                    // line for this row; the loop continues with the next row.
                                    result = insertTab("nomen");
                                    if (result) {
                                        //obrada u cenovniku
                                        if (Opcije.nomenpred)
                                            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                                        dodajUslov("SIFRA", sifran);
                                        rs = findCol("nomen", "ID");
                                        // The item ID is read again by SIFRA because a newly
                                        // created item had no ID before the insert.
                                        nomenid=!rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                                        if (nomenid!=0) {
                                          // dodaj u cenovnik
                                            double kol=pom_kartica.getDoubleAtCol(i,"KOL");
                                            // The purchase price is the rounded row amount divided
                                            // by the quantity, for example IZND 100.00 over KOL 3
                                            // gives 33.3333.
                                            double nabiznos=NumberUtil.round(pom_kartica.getDoubleAtCol(i,"IZND"),2);
                                            double nabcen=NumberUtil.round(nabiznos/kol,4);
                                            double malcen=NumberUtil.round(pom_kartica.getDoubleAtCol(i,"MALCEN"),2);
                                            dodajUslov("SKLAID", sklaid);
                                            if (Opcije.viseGodina)
                                                dodajUslov("GODINA", godina);
                                            dodajUslov("NOMENID", nomenid);
                                            dodajUpis("NABCENA", nabcen);
                                            dodajUpis("PRODCENA", malcen);
                                            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                                            result=insertTab("cenovnik");
                                            
                                            //dodaj barkod
                                            if (!pom_kartica.getStringAtCol(i,"BARKOD").equals("null")) {
                                                dodajUslov("NOMENID", nomenid);
                                                dodajUslov("KOD", pom_kartica.getStringAtCol(i,"BARKOD"));
                                                dodajUslov("SERIJA", pom_kartica.getStringAtCol(i,"SERIJA"));
                                                dodajUpis("VRSTA", "B");
                                                result=insertTab("bar_kod"); 
                                            }
                                            
                                            // For a warehouse of type "M" the VAT is taken as
                                            // included in the retail amount: 12.00 × 10 at 20%
                                            // gives 120 × 20 / 120 = 20.00; any other type adds it
                                            // on top: 120 × 20 / 100 = 24.00.
                                            double iznmald=NumberUtil.round(malcen * kol,2);
                                            double izpdv=0.0;
                                            if (skla_oznaka.equalsIgnoreCase("M"))
                                                izpdv=NumberUtil.round(malcen * kol * pdv / (pdv + 100),2);
                                            else
                                                izpdv=NumberUtil.round(malcen * kol * pdv / 100,2);
                                            // The margin is retail amount minus purchase amount
                                            // minus VAT, and razcen expresses it as a percentage
                                            // of the purchase amount: 120.00 − 80.00 − 20.00 =
                                            // 20.00, and 20 × 100 / 80 = 25.000.
                                            double iznrazd=NumberUtil.round(iznmald - nabiznos - izpdv,2);
                                            double razcen=NumberUtil.round(iznrazd * 100 / nabiznos,3);
                                            
                                            // The document header is inserted once, for the first
                                            // row that reaches this point, and every later line
                                            // reuses its prometid.
                                            if (prometid==0) {
                                                // dodaj u promet
                                                dodajUslov("SKLAID", sklaid);
                                                if (Opcije.viseGodina)
                                                    dodajUslov("GODINA", godina);
                                                dodajUslov("VRPROM", "UL");
                                                dodajUslov("DOK",dok);
                                                dodajUslov("PRSID", 0);
                                                dodajUpis("DPO", datumK);
                                                dodajUpis("DPOR", datumK);
                                                dodajUpis("VALUTA", datumK);
                                                dodajUpis("KOMTID", komtid);
                                                dodajUpis("RACUN", "");
                                                dodajUpis("OPIS", "");
                                                dodajUpis("ODNOS", odnos);
                                                dodajUpis("JCIBROJ", "");
                                                result=insertTab("promet");
                                                // A failed header insert or lookup ends the booking
                                                // here, without the success message.
                                                if (!result)
                                                    return;
                                                //nadji promet
                                                dodajUslov("SKLAID", sklaid);
                                                if (Opcije.viseGodina)
                                                    dodajUslov("GODINA", godina);
                                                dodajUslov("VRPROM", "UL");
                                                dodajUslov("DOK", dok);
                                                dodajUslov("PRSID", 0);
                                                rs = findCol("promet","ID");
                                                boolean result1=!rs.isEmpty();
                                                if (!result1)
                                                    return;
                                                prometid = result1 ? rs.getIntAtCol("ID") : 0;
                                            }   
                                            
                                            
                                            
                                            // dodaj u promets
                                            dodajUslov("PROMETID",prometid);
                                            dodajUslov("RBR", (i + 1));
                                            dodajUpis("SERIJA", pom_kartica.getStringAtCol(i,"SERIJA"));
                                            // Input VAT only for a customer with the PDV flag, for
                                            // example 20 × 80.00 / 100 = 16.00.
                                            double ulpdv=komt_pdv ? NumberUtil.round(pdv * nabiznos / 100, 2) : 0.0;
                                            dodajUpis("NOMENID", nomenid);
                                            dodajUpis("KOL", kol);
                                            dodajUpis("FAZA", pom_kartica.getDoubleAtCol(i,"PAKET"));
                                            dodajUpis("FAKTCEN", nabcen);
                                            dodajUpis("IZNFAKT", nabiznos);
                                            dodajUpis("RABAT", 0);
                                            dodajUpis("IZNRABAT", 0);
                                            dodajUpis("RAZCEN", razcen);
                                            dodajUpis("IZNRAZD", iznrazd);
                                            dodajUpis("MALCEN", malcen);
                                            dodajUpis("IZNMALD", iznmald);
                                            dodajUpis("NABCEN", nabcen);
                                            dodajUpis("IZND", nabiznos);
                                            dodajUpis("AKCIZA", 0);
                                            dodajUpis("TAKSA", 0);
                                            dodajUpis("TROSMAL", 0);
                                            dodajUpis("IZNRED", 0);
                                            dodajUpis("TROSMAL1", 0);
                                            dodajUpis("IZNRED1", 0);
                                            dodajUpis("POREZID", porezid);
                                            dodajUpis("PDV", pdv);
                                            dodajUpis("OZN2", "");
                                            dodajUpis("ULPDV", ulpdv);
                                            dodajUpis("ULPDVTROS", 0);
                                            dodajUpis("IZPDV", izpdv);
                                            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                                            result=insertTab("promets");     
                                        }                                        
                                    }    
                                } 
			}
			// The success message is shown once the loop ends, including when some rows were
			// skipped.
			SwingUtil.prikaziObavjestenje(this, "Prijem je uspješno završen!");
                         // The PrometUlaz frame opens on the next event-loop turn with the same
                         // warehouse code, year, type "UL" and the document number just booked.
                         SwingUtilities.invokeLater(new Runnable() {
                                @Override
                                public void run() {                
                                    PrometUlaz form = new PrometUlaz(application, skla, godina, "UL", 0, dok);
                                    application.showFrame(form);
                                }
                         });
			return;
		}
		
		
		// Import branch for "Prikaži"; the form is validated again against the control passed in.
		if (!unosIspravanDo(aControl))
			return;
		
		saEkrana();
		
		// The extension test is case-sensitive, so a path ending in ".XLSX" is rejected.
		if (lokacija == null || !lokacija.endsWith(".xlsx")) {
			SwingUtil.prikaziNeispravanUnos(this, "Molimo vas izaberite fajl za import!");
			SwingUtil.setFocusTo(txtLokacija, true);
			return;
		}
		
		File fileIzvod = new File(lokacija);
		
		// A missing or empty file ends the import without a message and leaves the previous rows
		// in place.
		if (!fileIzvod.exists() || fileIzvod.length() == 0)
			return;

		// Eighteen column names, the same count passed to XlsxRead; the booking and configureTable
		// address these columns by name, and configureTable also uses positions 6 and 17 in this
		// order.
		Vector<String> kolone = new Vector<>();
		kolone.add("PAKET");
		kolone.add("RBR");
		kolone.add("SERIJA");
		kolone.add("FAB_BROJ");
		kolone.add("NAZIV_T");
		kolone.add("KOL");
		kolone.add("NOMENCEN");
		kolone.add("NABCEN");
		kolone.add("IZND");
		kolone.add("BARKOD");
		kolone.add("BOJA");
		kolone.add("BOJA_NAZ");
		kolone.add("VELICINA");
		kolone.add("OPIS");
		kolone.add("PORIJEKLO");
		kolone.add("TEZINA");
		kolone.add("NAZIV");
		kolone.add("MALCEN");
		// A fresh model replaces any earlier import, so running Prikaži again rereads the file
		// instead of converting the same rows twice.
		pom_kartica = new CursorTableModel(kolone);
		
		new XlsxRead(lokacija, pom_kartica, 1, 1, -1, 0, 18);
	  // Rows are scanned from the end so removing one does not shift rows not yet checked. Both
	  // tests are substring checks against the uppercased filter text: "CN,TR" as the "bez" filter
	  // removes rows with origin CN or TR, and as the "iz" filter keeps only those. The "bez" test
	  // wins when both filters are set.
	  if (porijekloBez != null || porijekloIz != null) {
			for (int i = pom_kartica.getRowCount() - 1; i >= 0; i--) {
				if (porijekloBez != null && porijekloBez.toUpperCase().contains(pom_kartica.getStringAtCol(i, "PORIJEKLO"))) {
					pom_kartica.removeRow(i);
				} else if (porijekloIz != null && !porijekloIz.toUpperCase().contains(pom_kartica.getStringAtCol(i, "PORIJEKLO"))) {
					pom_kartica.removeRow(i);
				}
			}
		}
		for (int i = 0; i < pom_kartica.getRowCount(); i++) {
			// Row numbers are reassigned after filtering, so RBR runs 1 to n with no gaps.
			pom_kartica.setValueAt((i + 1), i, "RBR");
			if (!pom_kartica.getStringAtCol(i, "BARKOD").equals("null")) {
				// Numeric barcode cells can arrive in exponent form; BigDecimal.toPlainString
				// turns "3.8601234E12" into "3860123400000".
				pom_kartica.setValueAt(new BigDecimal(pom_kartica.getStringAtCol(i, "BARKOD")).toPlainString(), i, "BARKOD");
			}
			// The colour is the first three characters left after removing FAB_BROJ from SERIJA,
			// for example SERIJA "AB1234X010M" with FAB_BROJ "AB1234X" leaves "010M", so BOJA is
			// "010". FAB_BROJ is used as a regular expression here, and the rest must have at
			// least three characters.
			pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "SERIJA").replaceAll(pom_kartica.getStringAtCol(i, "FAB_BROJ"), "").substring(0, 3), i, "BOJA");
			// The size is what remains after removing both FAB_BROJ and the colour, "M" in the
			// example above.
			pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "SERIJA").replaceAll(pom_kartica.getStringAtCol(i, "FAB_BROJ"), "").replaceAll(pom_kartica.getStringAtCol(i, "BOJA"), ""), i, "VELICINA");
			// Purchase price and amount are converted with the exchange rate and rounded to 4 and
			// 2 decimals, for example 10.5 × 1.95583 gives 20.5362; the booking later reads the
			// converted IZND.
			pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "NABCEN") * odnos,4), i, "NABCEN");
			pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "IZND") * odnos,2), i, "IZND");
			// MALCEN is rewritten as the double that getDoubleAtCol returns, so the cell holds
			// that numeric value for the booking and for the table.
			pom_kartica.setValueAt(pom_kartica.getDoubleAtCol(i, "MALCEN"), i, "MALCEN");
                        
                        // For a known item NOMENCEN shows its current selling price in this
                        // warehouse (and year), or 0 when it has no price row; for a new item it
                        // repeats the imported MALCEN.
                        int nomenid = Procedure.nadjiNomenId("-"+pom_kartica.getStringAtCol(i,"FAB_BROJ"));
                        if (nomenid != 0) {
                            dodajUslov("SKLAID", sklaid);
                            if (Opcije.viseGodina)
                                dodajUslov("GODINA", godina);
                            dodajUslov("NOMENID", nomenid);
                            rs = findCol("cenovnik", "PRODCENA");
                            double prodcena=!rs.isEmpty() ? rs.getDoubleAtCol("PRODCENA") : 0.0;
                            pom_kartica.setValueAt(prodcena, i, "NOMENCEN");
                        }else
                            pom_kartica.setValueAt(pom_kartica.getDoubleAtCol(i, "MALCEN"), i, "NOMENCEN");
                        
		}
		
		// The table is rebuilt on the new model after every import.
		configureTable();
	}
	
	@Override
	protected void configureTable() {
		// Until a file has been loaded the model has no columns, and only the superclass setup
		// runs.
		if (pom_kartica.getColumnCount() != 0) {
		getTable(6, 17, 2.0).setModel(pom_kartica);
	       	ColRowRender render = (ColRowRender)tblSpisak.getDefaultRenderer(Double.class);
		// Positions 6 and 17 are NOMENCEN and MALCEN in the kolone order, so the renderer compares
		// the current price with the imported one; changing that order must keep these numbers in
		// step.
		render.postaviKoloneZaUporedivanjeZbogCrvenogReda(6, 17, 2.0);
		// Columns given zero widths here (PAKET, SERIJA, NAZIV_T, OPIS, TEZINA) still exist in the
		// model and are read by name during booking.
		SwingUtil.setColumn(tblSpisak, "PAKET", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "RBR", 25, 45, 75);
		SwingUtil.setColumn(tblSpisak, "SERIJA", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 60, 115, 165);
		SwingUtil.setColumn(tblSpisak, "NAZIV_T", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "KOL", 25, 45, 75);
		SwingUtil.setColumn(tblSpisak, "NOMENCEN", "NOMEN_"+Nazivi.CIJENA(false), 45, 105, 125);
		SwingUtil.setColumn(tblSpisak, "NABCEN", 25, 65, 75);
		SwingUtil.setColumn(tblSpisak, "IZND", 25, 65, 75);
                SwingUtil.setColumn(tblSpisak, "BARKOD", 45, 125, 195);
		SwingUtil.setColumn(tblSpisak, "BOJA", 25, 45, 75);
		SwingUtil.setColumn(tblSpisak, "BOJA_NAZ", 55, 140, 400);
		SwingUtil.setColumn(tblSpisak, "VELICINA", 25, 45, 95);
		SwingUtil.setColumn(tblSpisak, "OPIS", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "PORIJEKLO", Nazivi.PORIJEKLO(false), 45, 85, 125);
		SwingUtil.setColumn(tblSpisak, "TEZINA", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "NAZIV", 55, 140, 400);
		SwingUtil.setColumn(tblSpisak, "MALCEN", "PROD_"+Nazivi.CIJENA(false), 45, 105, 125);
		}
		// The superclass setup runs last, whether or not a file has been loaded.
		super.configureTable();
	}
}
