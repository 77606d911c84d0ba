package com.pellevex.robno.ui;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.osnova.registri.IzvAnalitickaPoKomitentimaIKontima;
import com.pellevex.osnova.registri.PromIzlOpis;
import com.pellevex.osnova.ui.DialogSklaRadniNalog;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

public class PrometIzlazTrupci extends PrometFrame {
    private int sifraSkladista = 0;
    private int skladisteId = 0;
    private String vrstaPromjene;
    private int dokument = 0;
    private int sifraKomitenta = 0;
    private int komitentId = 0;
    private int redniBrojStavke = 0;
    private int sifraArtikla = 0;
    private int prometId = 0;
    private int nomenId = 0;
    private int godina = 0;
    private int prsId = 0;
    int sklaid1 = 0;
    private int prs = 0;
    boolean fisk_galeb = false;
    boolean fisk_kimtek = false;
    String opcFiskalPutanja = "";
    private JTextField txtSkladisteNaziv;
    private JTextField txtSkladisteVrsta;
    private JTextField txtDokument;
    private JTextField txtDatumFakt;
    private JTextField txtSiraKomitentaNaziv;
    private JTextField txtRedniBrojStavke;
    private JTextField txtSifraArtikla;
    private JTextField txtSifraArtiklaNaziv;
    private JTextField txtPlacanje;
    private KeyListener pozoviRadniNalog;


    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        if (aName.equalsIgnoreCase("Istorija")) {
            application.showFrame(new IzlazIstorija(application, skladisteId, sifraSkladista, txtSkladisteNaziv.getText().trim(), txtSkladisteVrsta.getText().trim(), komitentId, sifraKomitenta,  txtSiraKomitentaNaziv.getText().trim(), nomenId, sifraArtikla, txtSifraArtiklaNaziv.getText().trim()));
            return;
        } else if (aName.equalsIgnoreCase("Analitika komitenta")) {
            application.showFrame(new IzvAnalitickaPoKomitentimaIKontima(application, godina, sifraKomitenta));
            return;
        } else if (aName.equalsIgnoreCase("Kartica")) {
            // Only the company add-on value 1344.0 selects the Falcon item card. Every other value
            // uses the standard card.
            if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 1344.0) {
                application.showFrame(new IzvjestajPrometKarticaArtiklaFalcon(application, sifraSkladista, godina, sifraArtikla, sifraArtikla));
            } else {
                application.showFrame(new IzvjestajPrometKarticaArtikla(application, sifraSkladista, godina, sifraArtikla, sifraArtikla));
            }
            return;
        } else if (aName.equalsIgnoreCase("Zalihe")) {
            application.showFrame(new IzvjestajZalihePoSkladistima(application, godina, sifraArtikla, sifraArtikla));
            return;
        } else if (aName.equalsIgnoreCase("Artikal za kupca")) {
            application.showFrame(new IzvjestajPrometPoKomitIArtiklima(application, sifraSkladista, godina, sifraKomitenta, sifraArtikla, vrstaPromjene));
            return;
        } else if (aName.equalsIgnoreCase("Opis")) {
            PromIzlOpis form = new PromIzlOpis(application, prometId);
            application.showFrame(form);
        } else if(aName.equalsIgnoreCase("Rabat upis")) {
            Rabat_upis form = new Rabat_upis(application, " PROMETS ",sifraSkladista, vrstaPromjene,redniBrojStavke,dokument, prs,prometId, txtRedniBrojStavke, txtDatumFakt);
            application.showFrame(form);
        } else if (aName.equalsIgnoreCase("Promet kupca")) {
            application.showFrame(new IzvjestajPrometPoKomitIArtiklima(application, sifraSkladista, godina, sifraKomitenta, 0, vrstaPromjene));
            return;
        } else if (aName.equalsIgnoreCase("Rbr " + Nazivi.izmjena(false))) {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,"DA LI STE SIGURNI DA ŽELITE " + Nazivi.PROMJENE(false) + " REDNIH BROJEVA?");
            if (!potvrda) {
                // A cancelled renumbering changes nothing and returns focus to the item number
                // field.
                SwingUtil.setFocusTo(txtRedniBrojStavke, true);
                return;
            } else {
                CursorTableModel rs;
                dodajUslov("PROMETID", this.prometId);
                rs = readTab("promets");
                for (int i = 0; i < rs.getRowCount(); i++) {
                    ArrayList<Object> paramsUpdate = new ArrayList<Object>();
                    paramsUpdate.add(this.prometId);
                    paramsUpdate.add(rs.getIntAtCol(i, "RBR"));
                    // Renumbers items to 1, 2, 3… in the order read, matching each row by its old
                    // RBR. For example, items 1, 3 and 7 become 1, 2 and 3.
                    IzmjenaPoljaZaDokument.izmjeniPolje(i + 1, "PROMETS", "RBR", " where PROMETID=? AND RBR=?", paramsUpdate);
                }
                // A PU document also has a matching PI document with the same warehouse, number
                // and PRSID. The items of that PI document are renumbered here as well.
                if (vrstaPromjene.equalsIgnoreCase("PU")) {
                    dodajUslov("SKLAID", skladisteId);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "PI");
                    dodajUslov("DOK", dokument);
                    dodajUslov("PRSID", prsId);
                    rs = findCol("promet", "ID");
                    boolean result = !rs.isEmpty();
                    // If no matching PI header is found, the id stays 0 and the item lookup below
                    // uses PROMETID 0.
                    int prometid1 = result ? rs.getIntAtCol("PROMETID") : 0;
                    dodajUslov("PROMETID", prometid1);
                    rs = readTab("promets");
                    for (int i = 1; i < rs.getRowCount(); i++) {
                        ArrayList<Object> paramsUpdate = new ArrayList<Object>();
                        paramsUpdate.add(prometid1);
                        paramsUpdate.add(rs.getIntAtCol(i, "RBR"));
                        IzmjenaPoljaZaDokument.izmjeniPolje(i + 1, "PROMETS", "RBR",
                                " where PROMETID=? AND RBR=?", paramsUpdate);

                    }
                }
                // Reloading after renumbering shows the new numbers and recalculates the balance.
                onShow();
                podesiSaldo();
            }
        }
        // Branches that return above never reach this check. Opis, Rabat upis and a confirmed Rbr
        // renumbering fall through to it, and then on to super.printPressed unless the report is
        // fiskalni.
        if (aReport.equalsIgnoreCase("fiskalni")) {
            dodajUslov("SKLAID", skladisteId);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrstaPromjene);
            dodajUslov("PRSID", 0);
            dodajUslov("DOK", dokument);
            CursorTableModel rs = findCol("promet", "STAMPANO");
            // If no header is found, the document counts as not yet printed, so no reprint prompt
            // appears.
            boolean stampano = !rs.isEmpty() ? rs.getBoolEunAtCol("STAMPANO").booleanValue() : false;
            if (stampano) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Dokument \"" + dokument + "\" je VEĆ OŠTAMPAN, da li ste sigurni da želite ponovo da ga štampate?");
                if (!potvrda) {
                    // Declining the reprint clears the found record, reloads the screen, zeroes
                    // the payment field and puts focus back on the document number.
                    slogPronadjen = false;
                    onShow();
                    podesiSaldo();
                    txtPlacanje.setText("0.0");
                    SwingUtil.setFocusTo(this.txtDokument, true);
                    return;
                }
            }
            stampaPos(true);
        } else {
            super.printPressed(aControl, aName, aReport);
        }
    }

    protected void pozoviRadniNalog(int aKeyCode) {
        // This does nothing unless the appliance-service option is enabled.
        if (Opcija.iskljuceno(Opcija.SERVIS_BELE_TEHNIKE)) {
            return;
        }
        saEkrana();
        DialogSklaRadniNalog id = new DialogSklaRadniNalog(application.getMainFrame(), application, txtSifraArtikla, potvrda);
        // A cancelled dialog resets the chosen warehouse to 0, so an earlier choice is not reused.
        if (id.execute()) {
            sklaid1 = id.izabranaVrijednostSkla();
            txtSifraArtikla.setText(id.izabranaVrijednostRN());
        }else{
            sklaid1 = 0;
        }
    }

    // Shows fiscal printer error files and moves them into the "greske" folder.
    private void traziGresku() {
        // Replies from Galeb and Kimtek printers are read from the FROM_FP subfolder. Other
        // printers write directly into the configured path.
        File file = new File(opcFiskalPutanja + (fisk_galeb || fisk_kimtek ?
                "FROM_FP/" : ""));
        if (!file.exists() || !file.isDirectory()) {
            return;
        }
        File [] fList = file.listFiles();
        for (int i = 0; i < fList.length; i++) {
            if(fList[i].getAbsolutePath().endsWith(".err") || fList[i].getAbsolutePath().endsWith(".ERR")){
                String greska = FileRead.readFile(fList[i].getAbsolutePath());
                // This error is not shown to the user, but the file is still archived and removed
                // like any other.
                if (!greska.contains("(Greška #132): Cannot open file")) {
                    SwingUtil.prikaziObavjestenje(application.getMainFrame(), FileRead.readFile(fList[i].getAbsolutePath()));
                }
                Date datumw = new Date();
                // The archive name is built from the current time, with one added to both minutes
                // and seconds. For example, 14:05:09 gives Greska140610.err.
                String uhvatiFajl = opcFiskalPutanja + (fisk_galeb || fisk_kimtek ?
                        "FROM_FP/" : "") + "greske/Greska" + NumberUtil.formatNumber(datumw.getHours(), "00") + NumberUtil.formatNumber(datumw.getMinutes() + 1, "00") + NumberUtil.formatNumber(datumw.getSeconds() + 1, "00") + ".err";
                File fileGreske = new File(opcFiskalPutanja + (fisk_galeb || fisk_kimtek ?
                        "FROM_FP/" : "") + "greske");
                if (!fileGreske.exists()) {
                    fileGreske.mkdir();
                }
                // The source file is deleted only after a successful copy, so an error file that
                // fails to copy stays in place for the next scan.
                if(CopyFile.copyFile(fList[i].getAbsolutePath(), uhvatiFajl)){
                    fList[i].delete();
                }
            }
        }
    }
}
